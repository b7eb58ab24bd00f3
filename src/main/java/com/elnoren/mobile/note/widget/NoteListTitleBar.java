/*
 * Decides the title text on each refresh: a picked note group's name wins, otherwise the type
 * chooses between two string resources.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.note.NoteGroup;

/**
 * The title bar of a note list: by its type (1: groups) it titles the list, or names the note
 * group picked. Its buttons are its children in the layout.
 */
public class NoteListTitleBar extends RelativeLayout {

    private int type;
    private NoteGroup selFriendGroup;

    public NoteListTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does not refresh the title; call refreshViews or setSelFriendGroup afterwards for the new
     * type to show.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setSelFriendGroup(NoteGroup selFriendGroup) {
        this.selFriendGroup = selFriendGroup;
        refreshViews();
    }

    public void refreshViews() {
        // Looked up on every refresh, so tvTitle must already be an inflated child. Example: type
        // 1 and no group gives grouplist_title; type 0 gives app_name.
        TextView titleView = (TextView) findViewById(R.id.tvTitle);
        if (selFriendGroup != null) {
            titleView.setText(selFriendGroup.getName());
        } else {
            titleView.setText(type == 1 ? R.string.grouplist_title : R.string.app_name);
        }
    }
}
