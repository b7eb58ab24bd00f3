/*
 * Lets the Menu key close the class popup while it is showing.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.KeyEvent;
import android.view.View;

class ClassMenuKeyListener implements View.OnKeyListener {

    final CourseDetailFragment2 fragment;

    ClassMenuKeyListener(CourseDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MENU) &&
                (fragment.classMenuPopup.isShowing())) {
            fragment.classMenuPopup.dismiss();
            // Returning true consumes the key; any other key, or Menu with the popup closed,
            // returns false so normal handling goes on.
            return true;
        } else {
            return false;
        }
    }

}
