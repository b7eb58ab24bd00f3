/*
 * Converts density-independent sizes to pixels, rounding to nearest: for example, 10 dip at
 * density 1.5 gives 15 px.
 */
package com.elnoren.core.util;

import android.content.Context;

/**
 * Sizes in pixels.
 */
public class DimenUtil {

    public static int dipToPx(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
