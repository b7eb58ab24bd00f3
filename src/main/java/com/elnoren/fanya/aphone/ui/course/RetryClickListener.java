/*
 * A tap on the reload view, shown after a failed load, starts the chapter load again through
 * reloadChapters.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final CourseDetailFragment2 fragment;

    RetryClickListener(CourseDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reloadChapters();
    }
}
