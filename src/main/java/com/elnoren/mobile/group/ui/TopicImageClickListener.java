/*
 * Picks the content images of replyMe's topic once, when the listener is made; the tap itself is
 * inherited.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.ReplyMe;

/**
 * Opens the viewer on the images in the text of the topic naming the user, from the first.
 */
class TopicImageClickListener extends QuoteImageListClickListener {

    TopicImageClickListener(ReplyListAdapter adapter, ReplyMe replyMe) {
        super(adapter, replyMe.getTopic().getContent_imgs());
    }
}
