/*
 * Timer task that shows the soft keyboard for the fragment's search field. It runs on the Timer's
 * thread and dereferences getActivity, so the fragment must still be attached.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

    final MyAndFriendsSubDataFragment fragment;

    ShowKeyboardTask(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fragment.searchEditText, 0);
    }

}
