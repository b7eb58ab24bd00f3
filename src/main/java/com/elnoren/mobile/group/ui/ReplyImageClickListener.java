/*
 * Picks the image list of replyMe's reply once, when the listener is made; the tap itself is
 * inherited.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.ReplyMe;

/**
 * Opens the viewer on the images of the quoted reply, from the first.
 */
class ReplyImageClickListener extends QuoteImageListClickListener {

    ReplyImageClickListener(ReplyListAdapter adapter, ReplyMe replyMe) {
        super(adapter, replyMe.getReply().getImg_data());
    }
}
