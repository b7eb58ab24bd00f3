/*
 * Passes params on, so ParsedRequestTask POSTs them as a form; the list must hold NameValuePair
 * items. The answer is parsed as a TMsgList of cls.
 */
package com.fanzhou.task;

import android.content.Context;

import com.fanzhou.to.TMsgList;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Posts the name-value pairs to a URL and parses the answer into a TMsgList of the given class.
 */
public class JsonListTask<T> extends ParsedRequestTask<TMsgList<T>> {

    public JsonListTask(Context context, String url, List params, Class<T> cls, TaskCallback listener) {
        super(context, url, params, TypeToken.getParameterized(TMsgList.class, cls).getType(), listener);
    }
}
