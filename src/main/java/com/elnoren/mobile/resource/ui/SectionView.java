/*
 * Lays out a title over a vertical stack of rows taken from an adapter, and stays hidden until
 * show is called. Unlike a ListView it builds every row at once, so it suits short lists placed
 * inside a scrolling page.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A titled section of the My data list, with the rows of an adapter under the title.
 */
class SectionView extends LinearLayout {

    private final LinearLayout rows;

    SectionView(Context context, String title) {
        super(context);
        setOrientation(VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setBackgroundColor(0xFFF2F2F2);
        titleView.setTextColor(0xFF666666);
        titleView.setPadding(24, 12, 24, 12);
        addView(titleView);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows);
        // Hidden from the start; callers call show once it has content.
        setVisibility(GONE);
    }

    /**
     * Rebuilds from scratch: old rows are dropped and every position is built with no recycled
     * view, so later adapter changes appear only after calling this again.
     */
    void setAdapter(BaseAdapter adapter) {
        rows.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.addView(adapter.getView(i, null, rows));
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
