package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.ReplyMe;

/**
 * Opens the viewer on the images of the reply itself, from the first.
 */
class AtImageClickListener implements View.OnClickListener {
    final ReplyListAdapter adapter;
    final ReplyMe replyMe;

    AtImageClickListener(ReplyListAdapter adapter, ReplyMe replyMe) {
        this.adapter = adapter;
        this.replyMe = replyMe;
    }

    @Override
    public void onClick(View v) {
        adapter.openImageViewer(replyMe.getImg_data(), 0);
    }
}
