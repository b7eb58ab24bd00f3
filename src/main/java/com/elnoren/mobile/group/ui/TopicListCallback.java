/*
 * Answers TopicListFragment.refresh. topicIds and the adapter are cleared and filled together in
 * the same order, so row i opens topicIds.get(i). Each object must carry "id" and "title"; an
 * error leaves both lists as they were.
 */
package com.elnoren.mobile.group.ui;

import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TDataList;
import com.google.gson.JsonObject;

/**
 * Shows the topics' titles, "还没有话题" for none, or the server's error.
 */
class TopicListCallback extends TaskCallbackAdapter {
    final TopicListFragment fragment;

    TopicListCallback(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        TDataList<JsonObject> answer = (TDataList<JsonObject>) result;
        if (answer.getResult() != 1) {
            fragment.emptyView.setText(answer.getErrorMsg());
            return;
        }
        fragment.topicIds.clear();
        fragment.adapter.clear();
        for (JsonObject topic : answer.getData().getList()) {
            // The id is read as a string because onItemClick passes it on as the "topicId" string
            // extra.
            fragment.topicIds.add(topic.get("id").getAsString());
            fragment.adapter.add(topic.get("title").getAsString());
        }
        fragment.emptyView.setText(fragment.adapter.isEmpty() ? "还没有话题" : "");
    }
}
