/*
 * Receives the answer to the folder-create request that GroupFolderEditorActivity sends. It closes
 * the editor with option "create" and the new folder, or it leaves the editor open and toasts the
 * server's error.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtil;

/**
 * Hands the folder the server created back from the editor, or shows the server's error.
 */
class FolderCreateCallback extends TaskCallbackAdapter {
    final GroupFolderEditorActivity activity;

    FolderCreateCallback(GroupFolderEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        TMsg<Group> answer = (TMsg<Group>) result;
        // A result code of 1 is the only one treated as success. Any other code keeps the editor
        // open, so the user can save again.
        if (answer.getResult() == 1) {
            activity.finishWith("create", answer.getMsg());
        } else {
            ToastUtil.show(activity, answer.getErrorMsg());
        }
    }
}
