/*
 * Sits between the request from GroupManager.updateFolder and the caller's callback. On success it
 * renames the matching folder in the cached tree and fires the change listeners. It then always
 * forwards the unchanged answer.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;

/**
 * Once the server saved a folder, gives the folder in the tree its saved name, then tells the
 * next callback.
 */
class FolderUpdateCallback extends TaskCallbackAdapter {
    final GroupManager owner;
    final TaskCallback next;

    FolderUpdateCallback(GroupManager owner, TaskCallback next) {
        this.owner = owner;
        this.next = next;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        TMsg<Group> answer = (TMsg<Group>) result;
        if (answer.getResult() == 1) {
            // The folder is looked up by the id the server returned. A folder that has left the
            // tree in the meantime is skipped without error.
            Group folder = owner.getGroup(answer.getMsg().getId());
            if (folder != null) {
                folder.setName(answer.getMsg().getName());
                owner.notifyChanged();
            }
        }
        // The answer is forwarded on failure too, so the next callback sees every outcome and must
        // read the result code itself.
        if (next != null) {
            next.onPostExecute(result);
        }
    }
}
