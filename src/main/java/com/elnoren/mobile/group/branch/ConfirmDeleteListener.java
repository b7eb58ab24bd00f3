/*
 * Confirm listener for deleting a folder. It forwards the folder it was built with to the
 * fragment's requestDeleteFolder.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Group;

/**
 * Confirm deletes the folder.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final GroupListFragment fragment;
    /**
     * Fixed at construction, so the folder deleted is the one chosen when the confirm was built.
     */
    final Group folder;

    ConfirmDeleteListener(GroupListFragment fragment, Group folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any button wired to this listener deletes the folder.
        fragment.requestDeleteFolder(folder);
    }
}
