/*
 * Maps both Gson and org.json parse errors to one string resource. Any other exception gives its
 * message, or its simple class name when the message is null, e.g. SocketTimeoutException.
 */
package com.fanzhou.util;

import android.content.Context;

import com.elnoren.mobile.R;
import com.google.gson.JsonParseException;

import org.json.JSONException;

/**
 * Turns an exception into a message for the user.
 */
public class ExceptionUtil {

    public static String getErrorMessage(Context context, Exception e) {
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return context.getString(R.string.exception_json_syntax);
        }
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }
}
