/*
 * Handles JoinChecker's answer for a group in GroupListFragment. It marks the group as joined in
 * place, redraws the list and reloads the tree in REFRESH mode.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.JoinChecker;

/**
 * Once the user joined a group, the group shows as joined and the tree is loaded again.
 */
class JoinCheckCallback implements JoinChecker.Callback {
    final GroupListFragment fragment;

    JoinCheckCallback(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJoinResult(Group group, boolean joined) {
        // A refused join or a finishing fragment does nothing, so no load starts for a screen that
        // has gone.
        if (joined && !fragment.isFinishing()) {
            group.setStatus_join(1);
            fragment.adapter.notifyDataSetChanged();
            GroupManager.getInstance(fragment.activity).load(fragment.activity, GroupManager.LoadMode.REFRESH);
        }
    }
}
