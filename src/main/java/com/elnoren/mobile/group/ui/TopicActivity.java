/*
 * Loads the topic through TopicLoadCallback and sends actions through TopicActionCallback, both
 * keyed by the "topicId" extra. Alongside, a UrlCheckTask on its own thread checks the first
 * replies page, and the inherited handler and callback fields are set before that thread starts.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ScrollView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.fanzhou.task.MsgRequestTask;
import com.google.gson.JsonElement;

/**
 * One topic of a group, in TopicView: the topic of the "topicId" extra in the group of
 * "groupInfo", from the server; what the user does with it goes to the server. The reply order
 * button works once the server says the topic has a first page of replies.
 */
public class TopicActivity extends UrlCheckHost {

    TopicView topicView;
    Group group;
    Topic topic;
    private String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicId = getIntent().getStringExtra("topicId");
        group = getIntent().getParcelableExtra("groupInfo");
        topicView = new TopicView(this);
        topicView.setTopicBodyListener(new TopicActionListener(this));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(topicView);
        setContentView(scrollView);
        load();
        // Assigned before Thread.start, so the new thread sees both fields.
        handler = new Handler();
        callback = new ReplyPageCallback(this);
        new Thread(new UrlCheckTask(this, ApiUrls.getTopicRepliesUrl(topicId, 1), 1)).start();
    }

    void load() {
        // Called again after most actions and on refresh; each call is a new request.
        new MsgRequestTask<JsonElement>(this, ApiUrls.getTopicUrl(topicId), JsonElement.class, new TopicLoadCallback(this)).execute();
    }

    /** Asks the server to do the action on the topic; TopicActionCallback says how it went. */
    void act(String action, String text) {
        // The text is null for every action but "edit".
        new MsgRequestTask<String>(this, ApiUrls.getTopicActionUrl(topicId, action, text), String.class,
                new TopicActionCallback(this, action)).execute();
    }
}
