package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.ReplyMe;

/**
 * Opens the viewer on the images of the quoted reply, from the first.
 */
class ReplyImageClickListener implements View.OnClickListener {
    final ReplyListAdapter adapter;
    final ReplyMe replyMe;

    ReplyImageClickListener(ReplyListAdapter adapter, ReplyMe replyMe) {
        this.adapter = adapter;
        this.replyMe = replyMe;
    }

    @Override
    public void onClick(View v) {
        adapter.openImageViewer(replyMe.getReply().getImg_data(), 0);
    }
}
