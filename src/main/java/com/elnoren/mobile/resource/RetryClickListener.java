/*
 * Retries a failed course refresh by reaching through the refresh callback to its fragment and
 * calling refreshCourses.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CourseRefreshCallback owner;

    RetryClickListener(CourseRefreshCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.owner.refreshCourses();
    }
}
