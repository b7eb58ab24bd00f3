/*
 * Subclasses override only the actions they need. attach must run before any selection, since
 * onMenuItemSelected uses the stored menu and item labels.
 */
package com.elnoren.mobile.main.ui;

import com.fanzhou.widget.ListPopupMenu;

/**
 * A screen's menu: choosing an item closes the menu and calls the action of the item's place in
 * the order of the menu_my_data array. An action not overridden does nothing.
 */
public abstract class MenuActionCallback implements ListPopupMenu.OnItemSelectedListener {

    private ListPopupMenu menu;
    private String[] items;

    public void attach(ListPopupMenu menu, String[] items) {
        this.menu = menu;
        this.items = items;
        menu.setOnItemSelectedListener(this);
    }

    @Override
    public void onMenuItemSelected(String item) {
        menu.dismiss();
        // The label's first position in items picks the action: with items {"A", "B", "C"},
        // choosing "B" gives 1 and runs onEditClick. Duplicate labels all map to the first one's
        // action.
        int index = java.util.Arrays.asList(items).indexOf(item);
        Runnable[] actions = {this::onCreateClick, this::onEditClick, this::onSortClick, this::onShareClick,
                this::onMoveClick, this::onDeleteClick, this::onCopyClick, this::onOpenClick, this::onSettingsClick,
                this::onSelectAllClick, this::onClearClick};
        // A label not in items gives -1, and positions past the eleventh have no action; both
        // cases run nothing.
        if (index >= 0 && index < actions.length) {
            actions[index].run();
        }
    }

    public void onCreateClick() {
    }

    public void onEditClick() {
    }

    public void onSortClick() {
    }

    public void onShareClick() {
    }

    public void onMoveClick() {
    }

    public void onDeleteClick() {
    }

    public void onCopyClick() {
    }

    public void onOpenClick() {
    }

    public void onSettingsClick() {
    }

    public void onSelectAllClick() {
    }

    public void onClearClick() {
    }
}
