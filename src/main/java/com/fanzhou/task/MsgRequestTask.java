/*
 * Parses the answer in two steps: ParsedRequestTask first reads msg as a raw JsonElement, and then
 * parse converts that element into cls.
 */
package com.fanzhou.task;

import android.content.Context;

import com.fanzhou.to.TMsg;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * Fetches a URL into a TMsg whose msg is of the given class; a String takes the msg's text and a
 * JSONObject its object.
 */
public class MsgRequestTask<T> extends ParsedRequestTask<TMsg<T>> {

    private final Class<T> cls;

    public MsgRequestTask(Context context, String url, Class<T> cls, TaskCallback listener) {
        // The type given to the superclass is TMsg of JsonElement, so msg stays unconverted until
        // parse runs.
        super(context, url, null, TypeToken.getParameterized(TMsg.class, JsonElement.class).getType(), listener);
        this.cls = cls;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected TMsg<T> parse(String json) throws Exception {
        TMsg raw = super.parse(json);
        // A null answer or a missing msg is returned untouched, and ParsedRequestTask turns a null
        // into a failure object.
        if (raw != null && raw.getMsg() != null) {
            JsonElement msg = (JsonElement) raw.getMsg();
            if (cls == String.class) {
                // A JSON string gives its text without quotes; an object or array gives its JSON
                // text, e.g. {"a":1} stays {"a":1}.
                raw.setMsg(msg.isJsonPrimitive() ? msg.getAsString() : msg.toString());
            } else if (cls == JSONObject.class) {
                // A msg that is not a JSON object throws JSONException, which doInBackground turns
                // into a failure result.
                raw.setMsg(new JSONObject(msg.toString()));
            } else {
                raw.setMsg(new Gson().fromJson(msg, cls));
            }
        }
        return raw;
    }
}
