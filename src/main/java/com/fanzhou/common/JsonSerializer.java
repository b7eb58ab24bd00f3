/*
 * Gives one shared, eagerly created serializer through getInstance; toJson turns any object into
 * JSON text using Gson's default settings.
 */
package com.fanzhou.common;

import com.google.gson.Gson;

/**
 * Turns objects into JSON text.
 */
public class JsonSerializer {

    private static final JsonSerializer INSTANCE = new JsonSerializer();

    private final Gson gson = new Gson();

    public static JsonSerializer getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
