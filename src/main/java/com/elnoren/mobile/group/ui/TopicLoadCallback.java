/*
 * Handles the answer of a topic request for TopicActivity: on a failed result it only shows the
 * server's error, and on success it parses the topic, reward and folder from the JSON message,
 * stores the topic on the activity and hands all three to the activity's topic view.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.bean.RewardUserInfo;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Shows the topic the server answered, with its rewards and folder.
 */
class TopicLoadCallback extends TaskCallbackAdapter {
    final TopicActivity activity;

    TopicLoadCallback(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg<?> answer = (TMsg<?>) result;
        // Any result other than 1 leaves activity.topic and the topic view as they were.
        if (answer.getResult() != 1) {
            ToastUtil.show(activity, answer.getErrorMsg());
            return;
        }
        JsonObject msg = ((com.google.gson.JsonElement) answer.getMsg()).getAsJsonObject();
        Gson gson = new Gson();
        Topic topic = gson.fromJson(msg.get("topic"), Topic.class);
        topic.setGroup(activity.group);
        activity.topic = topic;
        activity.topicView.setTopic(topic, "", activity.group, false, gson.fromJson(msg.get("reward"), RewardUserInfo.class),
                gson.fromJson(msg.get("folder"), TopicFolder.class), null, 0);
    }
}
