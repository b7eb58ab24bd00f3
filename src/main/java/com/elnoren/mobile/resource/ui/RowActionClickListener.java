/*
 * Binds one row's action button to the fragment's item handler, capturing the position and
 * resource when the row is bound. The remove flag picks confirmRemove over confirmDelete, so the
 * handler, not this listener, decides what follows.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

/**
 * A row's delete or remove button: asks the item handler to confirm it.
 */
class RowActionClickListener implements View.OnClickListener {
    final MyAndFriendsSubDataFragment.ResourceItemHandler handler;
    final int position;
    final Resource resource;
    /**
     * True for the remove button, false for the delete button.
     */
    final boolean remove;

    RowActionClickListener(MyAndFriendsSubDataFragment.ResourceItemHandler handler, int position, Resource resource, boolean remove) {
        this.handler = handler;
        this.position = position;
        this.resource = resource;
        this.remove = remove;
    }

    @Override
    public void onClick(View v) {
        if (remove) {
            handler.confirmRemove(position, resource);
        } else {
            handler.confirmDelete(position, resource);
        }
    }
}
