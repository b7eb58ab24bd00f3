/*
 * ListView adapter over a caller-owned course list kept by reference, so after changing that list
 * the caller must call notifyDataSetChanged. Each row gets a fresh CourseDeleteClickListener
 * holding the row's course and position, which reads this adapter's listener at click time.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.fanzhou.widget.ViewSwipeListItem;

import java.util.List;

/**
 * Course rows: the course's name, and past the right edge a delete button that asks the
 * OnDeleteListener to confirm, with the course and its position in the list.
 */
public class CourseAdapter extends BaseAdapter {

    public interface OnDeleteListener {
        void showDeleteConfirm(Resource course, int position);
    }

    private final Context context;
    private final List<Resource> courses;
    OnDeleteListener onDeleteListener;

    public CourseAdapter(Context context, List<Resource> courses) {
        this.context = context;
        this.courses = courses;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Resource getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles convertView when one is given; the root of the item_course layout must be a
        // ViewSwipeListItem for the cast to hold.
        ViewSwipeListItem row = (ViewSwipeListItem) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_course, parent, false));
        // Called on every bind, new or recycled, so a reused row starts closed for its new course.
        row.close();
        Resource course = courses.get(position);
        ((TextView) row.findViewById(R.id.tvName)).setText(course.getName());
        row.findViewById(R.id.btnDelete).setOnClickListener(new CourseDeleteClickListener(this, course, position));
        return row;
    }
}
