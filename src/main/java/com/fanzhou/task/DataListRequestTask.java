/*
 * GETs the URL, since null params are passed, and has ParsedRequestTask parse the body as a
 * TDataList of cls, so the list items are read as that class.
 */
package com.fanzhou.task;

import android.content.Context;

import com.fanzhou.to.TDataList;
import com.google.gson.reflect.TypeToken;

/**
 * Fetches a URL into a TDataList of the given class.
 */
public class DataListRequestTask<T> extends ParsedRequestTask<TDataList<T>> {

    public DataListRequestTask(Context context, String url, Class<T> cls, TaskCallback listener) {
        super(context, url, null, TypeToken.getParameterized(TDataList.class, cls).getType(), listener);
    }
}
