/*
 * Handles the create-group answer for CreateNewGroupActivity. On result 1 it toasts the server's
 * message, asks GroupManager to reload the tree in REFRESH mode, then finishes the activity.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.branch.GroupManager;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtil;

/**
 * Once the group is created, loads the group tree again and closes; otherwise shows the error.
 */
class CreateGroupCallback extends TaskCallbackAdapter {
    final CreateNewGroupActivity activity;

    CreateGroupCallback(CreateNewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg<?> answer = (TMsg<?>) result;
        if (answer.getResult() == 1) {
            ToastUtil.show(activity, String.valueOf(answer.getMsg()));
            // The reload goes through the singleton, not the activity, so it still reaches the
            // listeners after the activity finishes.
            GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);
            activity.finish();
        } else {
            ToastUtil.show(activity, answer.getErrorMsg());
        }
    }
}
