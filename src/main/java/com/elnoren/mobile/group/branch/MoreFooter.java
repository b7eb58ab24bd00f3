/*
 * A text footer for the list. show and hide only toggle its visibility, and the class sets no
 * click handling of its own.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The footer under the user's own groups found by a search, that searches all groups when tapped.
 */
public class MoreFooter extends TextView {

    /**
     * Starts out visible. hide switches it to GONE, so it then takes no space.
     */
    public MoreFooter(Context context) {
        super(context);
        setText("搜索更多小组");
        setTextColor(0xFF1E6FD9);
        setGravity(Gravity.CENTER);
        setPadding(0, 32, 0, 32);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
