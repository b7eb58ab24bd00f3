/*
 * Adds nothing to its parent: the caller passes the image list directly.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.TopicImage;

import java.util.List;

/**
 * Opens the viewer on the images of the topic naming the user, from the first.
 */
class TopicImageListClickListener extends QuoteImageListClickListener {

    TopicImageListClickListener(ReplyListAdapter adapter, List<TopicImage> images) {
        super(adapter, images);
    }
}
