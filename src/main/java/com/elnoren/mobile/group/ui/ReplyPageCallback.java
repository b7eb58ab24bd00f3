/*
 * Only a page id of 1 turns the button on; other ids change nothing, and nothing here turns it off
 * again.
 */
package com.elnoren.mobile.group.ui;

/**
 * The topic has replies on the first page: the reply order button of the topic screen works.
 */
class ReplyPageCallback implements UrlCheckCallback {
    final TopicActivity activity;

    ReplyPageCallback(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int pageId) {
        if (pageId == 1) {
            activity.topicView.setReplyOrderEnable(true);
        }
    }
}
