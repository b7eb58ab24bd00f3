/*
 * Holds a fixed list of images chosen when the listener is made, and on every tap asks the adapter
 * to open the viewer at index 0. The subclasses only decide which list is passed.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.TopicImage;

import java.util.List;

/**
 * Opens the viewer on the images of the topic a reply quotes, from the first; the other image
 * listeners of ReplyListAdapter hand it their own images.
 */
class QuoteImageListClickListener implements View.OnClickListener {
    final ReplyListAdapter adapter;
    final List<TopicImage> images;

    QuoteImageListClickListener(ReplyListAdapter adapter, List<TopicImage> images) {
        this.adapter = adapter;
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        adapter.openImageViewer(images, 0);
    }
}
