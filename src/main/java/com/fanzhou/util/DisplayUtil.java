/*
 * Reads the context's display metrics. dp2px multiplies by density and rounds, e.g. 10 dp at
 * density 1.5 gives 15 px.
 */
package com.fanzhou.util;

import android.content.Context;

/**
 * The screen's size and density.
 */
public class DisplayUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
