package com.elnoren.mobile.group.ui;

import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TDataList;
import com.google.gson.JsonObject;

/**
 * Shows the topics' titles, "还没有话题" for none, or the server's error.
 */
class TopicListCallback extends TaskCallbackAdapter {
    final TopicListActivity activity;

    TopicListCallback(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        TDataList<JsonObject> answer = (TDataList<JsonObject>) result;
        if (answer.getResult() != 1) {
            activity.emptyView.setText(answer.getErrorMsg());
            return;
        }
        for (JsonObject topic : answer.getData().getList()) {
            activity.adapter.add(topic.get("title").getAsString());
        }
        activity.emptyView.setText(activity.adapter.isEmpty() ? "还没有话题" : "");
    }
}
