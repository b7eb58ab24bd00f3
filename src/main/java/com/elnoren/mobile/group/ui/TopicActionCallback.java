/*
 * Answers TopicActivity.act. Only a successful "delete" or "hide" closes the screen. Every other
 * case, a failed delete included, loads the topic again so the view shows the server's state; a
 * failed "hide", for example, shows the error and then reloads.
 */
package com.elnoren.mobile.group.ui;

import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtil;

/**
 * Says how an action on the topic went; a deleted or hidden topic closes, another shows again.
 */
class TopicActionCallback extends TaskCallbackAdapter {
    final TopicActivity activity;
    final String action;

    TopicActionCallback(TopicActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg<?> answer = (TMsg<?>) result;
        ToastUtil.show(activity, answer.getResult() == 1 ? String.valueOf(answer.getMsg()) : answer.getErrorMsg());
        if (answer.getResult() == 1 && ("delete".equals(action) || "hide".equals(action))) {
            activity.finish();
        } else {
            activity.load();
        }
    }
}
