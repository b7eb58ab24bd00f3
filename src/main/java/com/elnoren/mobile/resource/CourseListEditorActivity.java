/*
 * Loads the stored courses into a list it owns and edits that list in place, redrawing an
 * ArrayAdapter of names after every change. Nothing is saved until the done button is pressed:
 * then the order goes to ResourceDao, and CourseManager.loadCourses reads it back for its load
 * callbacks.
 */
package com.elnoren.mobile.resource;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.resource.dao.ResourceDao;

import java.util.Collections;
import java.util.List;

/**
 * The sort editor of the user's courses: a tap moves a course up one place, and "完成" stores the
 * order, has CourseManager report the courses in it, and closes.
 */
public class CourseListEditorActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private List<Resource> courses;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button doneButton = new Button(this);
        doneButton.setText("完成");
        doneButton.setOnClickListener(this);
        layout.addView(doneButton);
        TextView tipView = new TextView(this);
        tipView.setText("点按课程，把它上移一位");
        tipView.setPadding(24, 12, 24, 12);
        layout.addView(tipView);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        layout.addView(listView);
        setContentView(layout);
        courses = CourseManager.getInstance().getStoredCourses(this);
        showCourses();
    }

    /**
     * Rebuilds all the names from courses, so the shown list always matches the edited order.
     */
    private void showCourses() {
        adapter.clear();
        for (Resource course : courses) {
            adapter.add(course.getName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Swaps the course with the one above it; for example, [A, B, C] and a tap on C at
        // position 2 gives [A, C, B]. The top row has nothing above it, so a tap there does
        // nothing.
        if (position > 0) {
            Collections.swap(courses, position, position - 1);
            showCourses();
        }
    }

    @Override
    public void onClick(View v) {
        // Saving must come before loadCourses, which reads the stored order; in the other order
        // the callbacks would get the old order.
        ResourceDao.getInstance(this).saveOrder(courses);
        CourseManager.getInstance().loadCourses(this);
        finish();
    }
}
