/*
 * Dialog button listener that closes the list's open menu and then asks the fragment to delete the
 * resource at the given position.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.Resource;

class DeleteResourceConfirmListener implements DialogInterface.OnClickListener {

    final MyAndFriendsSubDataFragment fragment;
    final int position;
    final Resource resource;

    DeleteResourceConfirmListener(MyAndFriendsSubDataFragment fragment, int position, Resource resource) {
        this.fragment = fragment;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.listView.closeMenu();
        // The position and resource are captured when the dialog is built and are passed on
        // unchanged.
        fragment.deleteResource(position, resource);
    }

}
