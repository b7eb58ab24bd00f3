/*
 * Runs once per screen, so it appends without clearing. On an error the status line shows the
 * server's text and the list stays empty. On success the line is blanked unless no reply came.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.ReplyMe;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TDataList;

/**
 * Lists the replies the server answered, "还没有回复" for none, or the server's error.
 */
class ReplyListCallback extends TaskCallbackAdapter {
    final ReplyListActivity activity;

    ReplyListCallback(ReplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        TDataList<ReplyMe> answer = (TDataList<ReplyMe>) result;
        if (answer.getResult() != 1) {
            activity.emptyView.setText(answer.getErrorMsg());
            return;
        }
        activity.adapter.addAll(answer.getData().getList());
        activity.emptyView.setText(activity.adapter.isEmpty() ? "还没有回复" : "");
    }
}
