/*
 * Turns a list of SharedData into plain text rows showing the user name and count, and routes taps
 * to an AttentionShareListener through one SharedRowClickListener per row. The list is held by
 * reference, so changes the caller makes to it show after the next notify.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.attention.model.SharedData;

import java.util.List;

/**
 * Rows of users who share resources, by name and count; a tap tells the listener.
 */
public class SharedDataAdapter extends BaseAdapter {

    /**
     * Implemented by the screen that reacts to a tapped user.
     */
    public interface AttentionShareListener {
        void onSharedDataClick(SharedData data);
    }

    private final List<SharedData> list;
    private final AttentionShareListener listener;

    public SharedDataAdapter(List<SharedData> list, AttentionShareListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SharedData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SharedData data = list.get(position);
        // A new TextView on every call, ignoring convertView, so no recycled row keeps an old
        // listener.
        TextView row = new TextView(parent.getContext());
        // The name followed by the count in full-width brackets; a count of 3 shows the name then
        // （3）.
        row.setText(data.getUname() + "（" + data.getCount() + "）");
        row.setTextColor(0xFF333333);
        row.setPadding(32, 24, 32, 24);
        row.setOnClickListener(new SharedRowClickListener(listener, data));
        return row;
    }
}
