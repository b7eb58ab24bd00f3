/*
 * Fills UserSharedDataFragment from the server's answer, adding each resource to the fragment's
 * resources list and its name to the adapter in the same step.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TDataList;

/**
 * Lists the shared resources the server answered.
 */
class UserSharedDataCallback extends TaskCallbackAdapter {
    final UserSharedDataFragment fragment;

    UserSharedDataCallback(UserSharedDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        TDataList<Resource> answer = (TDataList<Resource>) result;
        // Skips failed answers and fragments already finishing.
        if (answer.getResult() == 1 && !fragment.isFinishing()) {
            for (Resource resource : answer.getData().getList()) {
                // Both lists grow together, so row i of the adapter matches resource i when
                // tapped.
                fragment.resources.add(resource);
                fragment.adapter.add(resource.getName());
            }
        }
    }
}
