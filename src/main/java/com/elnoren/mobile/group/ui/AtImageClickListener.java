/*
 * Reuses QuoteImageListClickListener, handing it the reply's own image data instead of a quoted
 * list.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.ReplyMe;

/**
 * Opens the viewer on the images of the reply itself, from the first.
 */
class AtImageClickListener extends QuoteImageListClickListener {

    AtImageClickListener(ReplyListAdapter adapter, ReplyMe replyMe) {
        super(adapter, replyMe.getImg_data());
    }
}
