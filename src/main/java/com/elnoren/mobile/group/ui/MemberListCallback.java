/*
 * Answers GroupMemberActivity.load. A result other than 1 only shows the error and leaves the
 * current rows.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.GroupMember;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.ToastUtil;

/**
 * Lists the members the server answered in place of those shown, or shows the server's error.
 */
class MemberListCallback extends TaskCallbackAdapter {
    final GroupMemberActivity activity;

    MemberListCallback(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        TDataList<GroupMember> answer = (TDataList<GroupMember>) result;
        if (answer.getResult() != 1) {
            ToastUtil.show(activity, answer.getErrorMsg());
            return;
        }
        // Clearing first replaces the rows, so the reload after each member action shows no
        // duplicates.
        activity.adapter.clear();
        activity.adapter.addAll(answer.getData().getList());
    }
}
