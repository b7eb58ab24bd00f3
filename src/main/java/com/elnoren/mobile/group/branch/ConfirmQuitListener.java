/*
 * Confirm listener for quitting a group. It forwards the group it was built with to the fragment's
 * requestQuitGroup.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Group;

/**
 * Confirm quits the group, or dismisses it for its owner.
 */
class ConfirmQuitListener implements DialogInterface.OnClickListener {
    final GroupListFragment fragment;
    /**
     * Fixed at construction, so the request acts on the group chosen when the confirm was built.
     */
    final Group group;

    ConfirmQuitListener(GroupListFragment fragment, Group group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any button wired to this listener sends the quit request.
        fragment.requestQuitGroup(group);
    }
}
