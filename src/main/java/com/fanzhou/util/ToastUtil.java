/*
 * Every method shows a toast at once. All use the short duration except error, which uses the long
 * one, and the alias methods all go through show.
 */
package com.fanzhou.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int textId) {
        // Resolves the string resource first, so an unknown id throws before any toast appears.
        show(context, context.getString(textId));
    }

    public static void error(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showShortText(Context context, String text) {
        show(context, text);
    }
}
