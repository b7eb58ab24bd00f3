/*
 * Writes error messages with their stack traces to the Android log under one fixed tag.
 */
package com.android.common.utils;

import android.util.Log;

/**
 * The app's error log.
 */
public class LogUtils {

    private static final String TAG = "elnoren";

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
