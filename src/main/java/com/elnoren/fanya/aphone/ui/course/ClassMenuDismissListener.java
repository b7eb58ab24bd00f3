/*
 * Puts the header's class name colour and arrow icon back to their closed look when the class
 * popup closes for any reason, undoing what showClassMenu set on opening.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.widget.PopupWindow;

import com.elnoren.fanya.aphone.R;

class ClassMenuDismissListener implements PopupWindow.OnDismissListener {

    final CourseDetailFragment2 fragment;

    ClassMenuDismissListener(CourseDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.classNameView.setTextColor(fragment.context.getResources().getColor(R.color.bg_tv));
        fragment.arrowView.setImageResource(R.drawable.select_down);
    }
}
