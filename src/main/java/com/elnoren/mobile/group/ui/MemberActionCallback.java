/*
 * Handles the answer of GroupMemberActivity.act. A result of 1 shows the server's message, any
 * other result its error text, and success also triggers a reload so the list shows the member's
 * new state.
 */
package com.elnoren.mobile.group.ui;

import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtil;

/**
 * Tells how the action on a member went, and lists the members again after one that was done.
 */
class MemberActionCallback extends TaskCallbackAdapter {
    final GroupMemberActivity activity;

    MemberActionCallback(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg<?> answer = (TMsg<?>) result;
        ToastUtil.show(activity, answer.getResult() == 1 ? String.valueOf(answer.getMsg()) : answer.getErrorMsg());
        if (answer.getResult() == 1) {
            activity.load();
        }
    }
}
