/*
 * Turns the answer to the tree request into one onLoaded call on GroupManager. On success the
 * manager gets the list; on failure it gets null and a message.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TDataList;

/**
 * Hands the group tree the server answered, or its error, to the GroupManager for the load mode.
 */
class GroupTreeCallback extends TaskCallbackAdapter {
    final GroupManager owner;
    final GroupManager.LoadMode mode;

    GroupTreeCallback(GroupManager owner, GroupManager.LoadMode mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        TDataList<Group> answer = (TDataList<Group>) result;
        if (answer.getResult() == 1) {
            owner.onLoaded(mode, answer.getData().getList(), null);
        } else {
            // A null error message is replaced with a fixed text, so load listeners always get a
            // message. Passing null as the tree is what marks a failure in onLoaded.
            owner.onLoaded(mode, null, answer.getErrorMsg() == null ? "小组加载失败" : answer.getErrorMsg());
        }
    }
}
