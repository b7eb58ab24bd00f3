/*
 * Click handler for a retry control. It starts a new tree load through the GroupManager singleton,
 * in the mode remembered from the failed load.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

/**
 * Retries the failed load in its mode.
 */
class ReloadClickListener implements View.OnClickListener {
    final GroupListFragment fragment;
    final GroupManager.LoadMode mode;

    ReloadClickListener(GroupListFragment fragment, GroupManager.LoadMode mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        GroupManager.getInstance(fragment.activity).load(fragment.activity, mode);
    }
}
