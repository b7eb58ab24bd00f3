/*
 * Chooses the student or the teacher course fragment from the intent extras. Before building the
 * fragment it sets the CourseState statics and, for the teacher page,
 * CourseDetailFragment2.selectedClassId. It forwards back presses to a BaseFragment in the content
 * view.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.core.BaseActivity;
import com.elnoren.core.BaseFragment;
import com.elnoren.fanya.common.CourseState;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;

/**
 * A course page: the student's page for the class of the "clazz" extra (with the optional
 * "knowledgeId" to open), or the teacher's page for the course of the "course" extra, on its first
 * class. It sets CourseState for the page, and hands back to it.
 */
public class CourseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment; CourseState is left as it
        // was.
        if (savedInstanceState != null) {
            return;
        }
        Clazz clazz = (Clazz) getIntent().getSerializableExtra("clazz");
        Fragment fragment;
        if (clazz != null) {
            // Set before the fragment is built, so the page and its children can read the shared
            // class and course.
            CourseState.clazz = clazz;
            CourseState.course = clazz.course;
            fragment = CourseDetailFragment.newInstance(clazz);
            Bundle args = new Bundle();
            args.putString("knowledgeId", getIntent().getStringExtra("knowledgeId"));
            fragment.setArguments(args);
        } else {
            // Without "clazz" the "course" extra must be present; otherwise the size check below
            // throws NullPointerException.
            Course course = (Course) getIntent().getSerializableExtra("course");
            // Cleared so the teacher page never sees a class left over from an earlier student
            // page.
            CourseState.course = null;
            CourseState.clazz = null;
            boolean hasClass = course.clazzList != null && !course.clazzList.isEmpty();
            // A null or empty class list leaves no selected class.
            CourseDetailFragment2.selectedClassId = hasClass ? course.clazzList.get(0).id : null;
            fragment = CourseDetailFragment2.newInstance(course);
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Lets the fragment's canGoBack, back stack and finish logic decide instead of the
        // activity's default.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
