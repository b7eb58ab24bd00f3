/*
 * Reads an HTTP entity as UTF-8 JSON into a parameterised type: rawClass TMsgList with itemClass
 * Resource gives TMsgList<Resource>, so Gson fills the items with the right class.
 */
package com.elnoren.mobile.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Parses a JSON answer into a generic type such as TMsgList of an item class; null when it can't.
 */
public class HttpEntityParser {

    public static <R> R parse(HttpEntity entity, Class<R> rawClass, Class itemClass) {
        try {
            return new Gson().fromJson(EntityUtils.toString(entity, "UTF-8"),
                    TypeToken.getParameterized(rawClass, itemClass).getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
