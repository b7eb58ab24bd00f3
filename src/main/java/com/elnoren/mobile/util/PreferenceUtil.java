/*
 * Wraps one private SharedPreferences file, picking the typed setter or getter from the runtime
 * class of the value: Integer, Long and Boolean keep their own types and everything else is stored
 * as a string. Readers must pass a default of the same class the value was written with, or
 * Android's typed getter throws ClassCastException.
 */
package com.elnoren.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default preferences; a value's type follows the default given.
 */
public class PreferenceUtil {

    private static final String NAME = "preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other values go through toString, so reading them back gives the string, not the
            // object.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background; the in-memory value is visible to the next get
        // at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = preferences(context);
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        // Any other default, null included, is cast to String, so the default must be a String or
        // null.
        return preferences.getString(key, (String) defaultValue);
    }
}
