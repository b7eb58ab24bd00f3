/*
 * Runs the fragment's search when the keyboard fires its search, done or next action, or when the
 * Enter key is released.
 */
package com.elnoren.mobile.resource.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 编辑完成，完成搜索
 */
class EditorActionListener implements TextView.OnEditorActionListener {

    final MyAndFriendsSubDataFragment fragment;

    EditorActionListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The key-event branch needs a non-null event, and only the release of Enter counts, so
        // the press does not trigger a second search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            fragment.search();
        }
        // Returning true consumes every editor action, including the ones that start no search.
        return true;
    }

}
