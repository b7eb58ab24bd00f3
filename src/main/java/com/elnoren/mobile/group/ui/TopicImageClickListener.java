package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.ReplyMe;

/**
 * Opens the viewer on the images in the text of the topic naming the user, from the first.
 */
class TopicImageClickListener implements View.OnClickListener {
    final ReplyListAdapter adapter;
    final ReplyMe replyMe;

    TopicImageClickListener(ReplyListAdapter adapter, ReplyMe replyMe) {
        this.adapter = adapter;
        this.replyMe = replyMe;
    }

    @Override
    public void onClick(View v) {
        adapter.openImageViewer(replyMe.getTopic().getContent_imgs(), 0);
    }
}
