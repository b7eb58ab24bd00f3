/*
 * Both methods hand the call straight to ImageUtil.display, so the default image shows at once and
 * the loaded image replaces it later.
 */
package com.fanzhou.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * The same image loading as ImageUtil.display, under the names the topic page uses.
 */
public class ImageHelper {

    public static void loadImage(Context context, ImageView view, String url, int defaultResId) {
        ImageUtil.display(context, view, url, defaultResId);
    }

    /** The size is left to the view. */
    public static void loadImageWithPlaceholder(Context context, ImageView view, String url, int size, int placeholderResId) {
        // The placeholder serves as the default image that display shows first.
        ImageUtil.display(context, view, url, placeholderResId);
    }
}
