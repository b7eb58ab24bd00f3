/*
 * Sets the subscribe button's label and clickability from the bind check. ResourceSendListener
 * also reuses showState after a successful add.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;

import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;

/**
 * Hears whether the bookshelf holds the file: then the subscribe button says so, otherwise it
 * offers to add the file and can be tapped.
 */
class ResourceBindCallback extends TaskCallbackAdapter {
    final CloudFileDetailActivity activity;

    ResourceBindCallback(CloudFileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg<?> msg = (TMsg<?>) result;
        // The file counts as bound only for result 1 with msg exactly Boolean.TRUE. A failed
        // check, or msg as the string "true", shows the add label.
        showState(activity, msg.getResult() == 1 && Boolean.TRUE.equals(msg.getMsg()));
    }

    static void showState(CloudFileDetailActivity activity, boolean bound) {
        activity.subscribeButton.setText(bound ? "已在书房" : "添加到书房");
        // The cast needs the activity to implement View.OnClickListener.
        activity.subscribeButton.setOnClickListener(bound ? null : (View.OnClickListener) activity);
        // This must follow setOnClickListener, since that call makes the view clickable even when
        // the listener is null.
        activity.subscribeButton.setClickable(!bound);
    }
}
