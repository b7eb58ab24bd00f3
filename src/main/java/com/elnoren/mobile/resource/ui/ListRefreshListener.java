/*
 * Redraws the fragment's list when resource data changes, but skips the redraw while the fragment
 * is not added or its adapter is still null.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.ResourceChangeNotifier;

class ListRefreshListener implements ResourceChangeNotifier.ResourceChangeListener {

    final MyAndFriendsSubDataFragment fragment;

    ListRefreshListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        if (!fragment.isAdded() || fragment.adapter == null) {
            return;
        }
        fragment.adapter.notifyDataSetChanged();
    }

}
