/*
 * Writes debug messages to Android's log under one fixed tag, so they can be filtered together.
 */
package com.elnoren.video.log;

import android.util.Log;

/**
 * The app's debug log.
 */
public class Logger {

    private static final String TAG = "elnoren";

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
