/*
 * Expects the message of a result of 1 to be a JSON array of strings and appends each in order.
 * Any other result adds nothing and shows nothing.
 */
package com.elnoren.mobile.group.ui;

import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;
import com.google.gson.JsonElement;

/**
 * Lists the names the server answered.
 */
class NameListCallback extends TaskCallbackAdapter {
    final NameListActivity activity;

    NameListCallback(NameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg<?> answer = (TMsg<?>) result;
        if (answer.getResult() == 1) {
            for (JsonElement name : ((JsonElement) answer.getMsg()).getAsJsonArray()) {
                activity.adapter.add(name.getAsString());
            }
        }
    }
}
