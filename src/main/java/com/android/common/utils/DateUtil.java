/*
 * Formats epoch milliseconds as minute-precision text in the device's default time zone.
 */
package com.android.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows them.
 */
public class DateUtil {

    /** @return the time in milliseconds as "yyyy-MM-dd HH:mm" */
    public static String format(long time) {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe,
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
