/*
 * An ImageView that hands its loading to ImageUtil.display with itself as the target, so a caller
 * passes only a URL and a fallback drawable.
 */
package com.elnoren.fanya.aphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elnoren.fanya.aphone.R;
import com.fanzhou.util.ImageUtil;

/**
 * An image loaded from the network over a default one.
 */
public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defaultResId is a drawable resource id, passed on unchanged.
     */
    public void loadImage(String url, int defaultResId) {
        ImageUtil.display(getContext(), this, url, defaultResId);
    }

    /** The same as loadImage over the default course cover. */
    public void setImageUrl(String url) {
        loadImage(url, R.drawable.default_course);
    }
}
