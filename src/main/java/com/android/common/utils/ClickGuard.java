/*
 * Decides whether a click follows the previous one too closely, using one timestamp shared by
 * every caller in the process.
 */
package com.android.common.utils;

/**
 * Tells a click that comes too soon after the one before.
 */
public class ClickGuard {

    private static long lastClickTime;

    /** @return whether this click came within interval milliseconds of the last one */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < interval;
        // The time is recorded even when the click is fast, so a steady run of quick taps keeps
        // being rejected.
        lastClickTime = now;
        return fast;
    }
}
