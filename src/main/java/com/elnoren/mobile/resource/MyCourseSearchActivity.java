/*
 * Builds its screen in code, a keyword field above a list, and loads the stored courses once in
 * onCreate. Each text change reaches search through CourseSearchWatcher, which refills two
 * parallel lists: hits holds the Resource objects and the adapter holds their names. A tap maps
 * the list position back into hits and opens that Resource with ResourceOpener.
 */
package com.elnoren.mobile.resource;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elnoren.core.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the user's courses by name as the keyword is typed; a tap opens the course found.
 */
public class MyCourseSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<Resource> courses;
    private final List<Resource> hits = new ArrayList<Resource>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText keywordView = new EditText(this);
        keywordView.setId(android.R.id.edit);
        keywordView.setHint("搜索我的课程");
        keywordView.addTextChangedListener(new CourseSearchWatcher(this));
        layout.addView(keywordView);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        layout.addView(listView);
        setContentView(layout);
        // search iterates this list, so it has to be set before the first keystroke reaches the
        // watcher.
        courses = CourseManager.getInstance().getStoredCourses(this);
    }

    /** Shows the courses whose name holds the keyword, ignoring case; none for no keyword. */
    void search(String keyword) {
        // Both lists are cleared and filled together, so a position in the adapter always indexes
        // the same course in hits.
        hits.clear();
        adapter.clear();
        // Example: the keyword "  Math " becomes "math" and matches a course named "Applied
        // Mathematics"; a blank keyword becomes empty and the loop adds nothing.
        String lower = keyword.trim().toLowerCase(Locale.ROOT);
        for (Resource course : courses) {
            if (!lower.isEmpty() && course.getName() != null && course.getName().toLowerCase(Locale.ROOT).contains(lower)) {
                hits.add(course);
                adapter.add(course.getName());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the adapter, which search fills in step with hits, so the same index
        // picks the tapped course.
        new ResourceOpener(this).open(hits.get(position));
    }
}
