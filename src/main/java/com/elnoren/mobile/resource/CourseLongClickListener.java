/*
 * Opens the course editor on a long press of any row, returning true to consume the press so no
 * item click follows.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.AdapterView;

class CourseLongClickListener implements AdapterView.OnItemLongClickListener {
    final CourseListFragment owner;

    CourseLongClickListener(CourseListFragment owner) {
        this.owner =owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        owner.openEditor();
        return true;
    }
}
