/*
 * Captures the course and position when the row is bound and reads the adapter's listener only
 * when tapped, so a listener set after binding still applies; with none set, the tap does nothing.
 */
package com.elnoren.mobile.resource;

import android.view.View;

/**
 * The delete button of a course row: asks for the confirm of that course at its position.
 */
class CourseDeleteClickListener implements View.OnClickListener {
    final CourseAdapter owner;
    final Resource course;
    final int position;

    CourseDeleteClickListener(CourseAdapter owner, Resource course, int position) {
        this.owner = owner;
        this.course = course;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.onDeleteListener != null) {
            owner.onDeleteListener.showDeleteConfirm(course, position);
        }
    }
}
