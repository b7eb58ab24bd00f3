/*
 * Fills a Result in place from its raw JSON body. parseResultStatus reads a plain answer, and
 * parseList reads a list answer typed by the item class. Both set status and message the same way:
 * msg is taken on result 1 and errorMsg otherwise. A null parse or a JSON syntax error becomes
 * status 0 with a message.
 */
package com.fanzhou.loader;

import android.content.Context;

import com.elnoren.mobile.R;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TMsg;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * Reads a Result's raw answer: its result as the status, and its msg (errorMsg on failure) as the
 * message; a list answer also gives its ListData as the data. No answer or an unreadable one gives
 * status 0.
 */
public class DataParser {

    private static final String NO_ANSWER = "服务器没有应答";

    public static void parseResultStatus(Context context, Result result) {
        try {
            // The body is parsed against the raw TMsg class, so msg holds whatever Gson makes of
            // the JSON value, and String.valueOf turns that into the message.
            TMsg<?> msg = new Gson().fromJson(result.getRawData(), TMsg.class);
            // Gson gives null for a null or empty body, which is how a missing answer shows up
            // here.
            if (msg == null) {
                result.setStatus(0);
                result.setMessage(NO_ANSWER);
                return;
            }
            result.setStatus(msg.getResult());
            result.setMessage(msg.getResult() == 1 ? String.valueOf(msg.getMsg()) : msg.getErrorMsg());
        } catch (JsonParseException e) {
            result.setStatus(0);
            result.setMessage(context.getString(R.string.exception_json_syntax));
        }
    }

    public static void parseList(Context context, Result result, Class<?> itemClass) {
        try {
            // TypeToken.getParameterized builds TDataList of itemClass, so the list items are read
            // as that class rather than as generic maps.
            TDataList<?> list = new Gson().fromJson(result.getRawData(), TypeToken.getParameterized(TDataList.class, itemClass).getType());
            if (list == null) {
                result.setStatus(0);
                result.setMessage(NO_ANSWER);
                return;
            }
            result.setStatus(list.getResult());
            result.setMessage(list.getResult() == 1 ? list.getMsg() : list.getErrorMsg());
            // The data stored is the ListData itself, so a caller casts getData() to ListData to
            // read list and allCount.
            result.setData(list.getData());
        } catch (JsonParseException e) {
            result.setStatus(0);
            result.setMessage(context.getString(R.string.exception_json_syntax));
        }
    }
}
