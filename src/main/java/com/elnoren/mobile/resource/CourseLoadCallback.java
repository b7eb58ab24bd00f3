/*
 * Receives CourseManager load events for the course list and updates its views, skipping all work
 * once the fragment is finishing. On success it replaces the shared list and then starts a
 * refresh, so a successful load is followed by CourseRefreshCallback events.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import java.util.List;

class CourseLoadCallback implements CourseManager.LoadCallback {
    final CourseListFragment owner;

    CourseLoadCallback(CourseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadStart() {
        if (!owner.isFinishing()) {
            owner.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadSuccess(List<Resource> results) {
        if (!owner.isFinishing()) {
            owner.loadingView.setVisibility(View.GONE);
            owner.courses.clear();
            owner.courses.addAll(results);
            owner.courseAdapter.notifyDataSetChanged();
            // The refresh is started before the empty tip is set, so the tip first reflects the
            // loaded results.
            owner.refreshCourses();
            // The empty tip shows only while the list is empty; a refresh sets it the same way.
            if (owner.courses.isEmpty()) {
                owner.tipView.setVisibility(View.VISIBLE);
                owner.tipView.setText("暂无课程");
            } else {
                owner.tipView.setVisibility(View.GONE);
            }
        }
    }
}
