/*
 * GETs the URL, since null params are passed, and has ParsedRequestTask parse the body as a
 * TMsgList of cls, so the msg items are that class.
 */
package com.fanzhou.task;

import android.content.Context;

import com.fanzhou.to.TMsgList;
import com.google.gson.reflect.TypeToken;

/**
 * Fetches a URL into a TMsgList of the given class.
 */
public class MsgListRequestTask<T> extends ParsedRequestTask<TMsgList<T>> {

    public MsgListRequestTask(Context context, String url, Class<T> cls, TaskCallback listener) {
        super(context, url, null, TypeToken.getParameterized(TMsgList.class, cls).getType(), listener);
    }
}
