/*
 * Parses the raw JSON reply to the add-to-bookshelf request into a TMsg and reports it. On success
 * it also switches the subscribe button to its bound state through ResourceBindCallback.showState.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtil;
import com.google.gson.Gson;

/**
 * Hears the server's answer to adding the file to the bookshelf: a toast of its message, and on
 * success the subscribe button shows the file is there.
 */
class ResourceSendListener extends TaskCallbackAdapter {
    final CloudFileDetailActivity activity;
    final Context context;

    /**
     * Only the activity and the context are kept.
     */
    ResourceSendListener(CloudFileDetailActivity activity, Context context, Resource res, Long cfid) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result skips parsing and goes to the failure toast.
        TMsg<?> msg = result == null ? null : new Gson().fromJson((String) result, TMsg.class);
        if (msg != null && msg.getResult() == 1) {
            // TMsg is parsed as a raw type, so msg is whatever Gson made of that JSON value.
            // String.valueOf turns a missing msg into "null".
            ToastUtil.show(context, String.valueOf(msg.getMsg()));
            ResourceBindCallback.showState(activity, true);
        } else {
            // Uses the fixed failure text when there is no reply or no error message.
            ToastUtil.show(context, msg == null || msg.getErrorMsg() == null ? "添加到书房失败" : msg.getErrorMsg());
        }
    }
}
