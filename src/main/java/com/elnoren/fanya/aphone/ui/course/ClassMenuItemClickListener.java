/*
 * Handles a pick in the class popup. It shows the chosen name in the header, closes the popup,
 * stores the class id in the static selectedClassId and reloads the chapters.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;
import android.widget.AdapterView;

class ClassMenuItemClickListener implements AdapterView.OnItemClickListener {

    final CourseDetailFragment2 fragment;
    final ClassMenuAdapter adapter;

    ClassMenuItemClickListener(CourseDetailFragment2 fragment, ClassMenuAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        String className = adapter.getClazz(position).name;
        fragment.classNameView.setText(className);
        fragment.classMenuPopup.dismiss();
        // Must be set before reloadChapters, because the background load reads selectedClassId to
        // decide which class to fetch.
        CourseDetailFragment2.selectedClassId = adapter.getClazz(position).id;
        fragment.reloadChapters();
    }
}
