/*
 * Stores two timestamps in the app's preferences: when the user's resources last changed here and
 * when they were last synced. Both read back as 0 when never saved, and the Long default sends
 * PreferenceUtil down its long branch, so the cast to Long holds.
 */
package com.elnoren.mobile.rss.prefs;

import android.content.Context;

import com.elnoren.mobile.util.PreferenceUtil;

/**
 * When the user's resources last changed here (update time) and were last synced (sync time).
 */
public class RssPreferences {

    public static void saveUpdateTime(Context context, long time) {
        PreferenceUtil.put(context, "rss_update_time", time);
    }

    public static long getUpdateTime(Context context) {
        return (Long) PreferenceUtil.get(context, "rss_update_time", 0L);
    }

    public static void saveSyncTime(Context context, long time) {
        PreferenceUtil.put(context, "rss_sync_time", time);
    }

    public static long getSyncTime(Context context) {
        return (Long) PreferenceUtil.get(context, "rss_sync_time", 0L);
    }
}
