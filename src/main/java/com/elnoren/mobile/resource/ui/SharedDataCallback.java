/*
 * Passes the answer of a shared-data request to the fragment, tagged for the unit list or the
 * friends' list. A failed answer is passed as null data, so the fragment can still settle that
 * section.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.attention.model.SharedData;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TDataList;

/**
 * Adds a page of users sharing resources to the unit's ("unit") or the friends' list.
 */
class SharedDataCallback extends TaskCallbackAdapter {
    final MyAndFriendsSubDataFragment fragment;
    final boolean unit;

    SharedDataCallback(MyAndFriendsSubDataFragment fragment, boolean unit) {
        this.fragment = fragment;
        this.unit = unit;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        TDataList<SharedData> answer = (TDataList<SharedData>) result;
        // Drops the answer once the fragment's view is gone, so no destroyed views are touched.
        if (fragment.isViewDestroyed()) {
            return;
        }
        // Only a result of 1 counts as success; anything else hands over null.
        fragment.onSharedDataLoaded(unit, answer.getResult() == 1 ? answer.getData() : null);
    }
}
