/*
 * loadImage hands off to ImageUtil.display, so the default image shows until the network image
 * arrives; formatTime delegates to DateUtil.format.
 */
package com.fanzhou.util;

import android.content.Context;
import android.widget.ImageView;

import com.android.common.utils.DateUtil;

/**
 * Images and times as lists show them.
 */
public class UiUtil {

    public static void loadImage(Context context, ImageView view, String url, int defaultResId) {
        ImageUtil.display(context, view, url, defaultResId);
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatTime(long time) {
        return DateUtil.format(time);
    }
}
