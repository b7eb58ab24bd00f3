/*
 * Shows a ListPopupMenu anchored to a view and relays the chosen entry's text to a listener. The
 * same menu object is reused: each show call reinitialises it with the new items and registers
 * this object as its selection listener again.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.fanzhou.widget.ListPopupMenu;

import java.util.Arrays;

/**
 * A menu of items shown at a view; choosing one closes it and tells the listener.
 */
public class MenuDialog implements ListPopupMenu.OnItemSelectedListener {

    public interface MenuDialogListener {
        void onSelectMenuItem(String item);
    }

    /**
     * Created once per MenuDialog and shared across show calls, so showing again replaces the
     * previous items.
     */
    private final ListPopupMenu menu = new ListPopupMenu();
    private MenuDialogListener listener;

    public void show(Context context, View anchor, String[] items) {
        // Arrays.asList wraps the array without copying it, so the menu sees the caller's array
        // directly.
        menu.init(context, Arrays.asList(items));
        menu.setOnItemSelectedListener(this);
        menu.show(anchor, Gravity.TOP | Gravity.LEFT);
    }

    public void setMenuDialogListener(MenuDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMenuItemSelected(String item) {
        // Dismisses first, so the menu is already closed when the listener runs. A null listener
        // just closes the menu.
        menu.dismiss();
        if (listener != null) {
            listener.onSelectMenuItem(item);
        }
    }
}
