/*
 * Adds only setOnMenuClickListener, which hands its listener straight to the inherited
 * setOnItemSelectedListener.
 */
package com.fanzhou.widget;

/**
 * The same popup menu as ListPopupMenu, under the name the group screens use.
 */
public class MenuPopup extends ListPopupMenu {

    public void setOnMenuClickListener(OnItemSelectedListener listener) {
        setOnItemSelectedListener(listener);
    }
}
