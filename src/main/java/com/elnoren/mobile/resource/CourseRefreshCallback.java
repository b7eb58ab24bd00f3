/*
 * Applies CourseManager refresh events to the course list, its loading spinner, empty tip and
 * reload prompt, ignoring them once the fragment is finishing. A failed refresh keeps any rows
 * already shown and offers a retry only when the list is empty.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.fanzhou.util.ToastUtil;

import java.util.List;

class CourseRefreshCallback implements CourseManager.RefreshCallback {
    final CourseListFragment owner;

    CourseRefreshCallback(CourseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshStart() {
        if (!owner.isFinishing()) {
            owner.reloadView.setVisibility(View.GONE);
            // The spinner appears only over an empty list, so existing rows stay visible while
            // refreshing.
            if (owner.courses.isEmpty())
                owner.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshSuccess(List<Resource> results, final String tag) {
        if (!owner.isFinishing()) {
            owner.courses.clear();
            owner.courses.addAll(results);
            owner.courseAdapter.notifyDataSetChanged();
            owner.loadingView.setVisibility(View.GONE);
            // The tip text is always set; only its visibility tracks whether the results are
            // empty.
            owner.tipView.setText("暂无课程");
            owner.tipView.setVisibility(owner.courses.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRefreshError(String message) {
        if (!owner.isFinishing()) {
            owner.loadingView.setVisibility(View.GONE);
            if (owner.courses.isEmpty()) {
                // The retry listener calls refreshCourses on the fragment, which restarts this
                // cycle.
                owner.reloadView.setOnClickListener(new RetryClickListener(this));
                owner.reloadView.setVisibility(View.VISIBLE);
            }
            ToastUtil.showToast(owner.activity, message);
        }
    }
}
