/*
 * Keeps a JSON array of resources under one preference key. list parses that array. add first
 * drops every entry with the same cataid and key, then inserts the resource at the front and keeps
 * at most MAX entries. remove rewrites the array without the matching entries. Every call reads
 * and rewrites the whole array.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources the user opened last, newest first, kept in the preferences.
 */
class RecentResources {

    private static final String KEY = "recent_resources";
    private static final int MAX = 20;

    static List<Resource> list(Context context) {
        // The default "[]" makes a first read return an empty list instead of null.
        String json = (String) PreferenceUtil.get(context, KEY, "[]");
        return new Gson().fromJson(json, new TypeToken<List<Resource>>() { }.getType());
    }

    static void add(Context context, Resource resource) {
        List<Resource> recent = list(context);
        remove(recent, resource.getCataid(), resource.getKey());
        recent.add(0, resource);
        // Example: with 20 entries stored, adding a new one gives 21, and subList(0, 20) drops the
        // oldest.
        PreferenceUtil.put(context, KEY, new Gson().toJson(recent.subList(0, Math.min(MAX, recent.size()))));
    }

    static void remove(Context context, String cataid, String key) {
        List<Resource> recent = list(context);
        remove(recent, cataid, key);
        PreferenceUtil.put(context, KEY, new Gson().toJson(recent));
    }

    private static void remove(List<Resource> recent, String cataid, String key) {
        // Iterates over a copy while removing from the original, which avoids a
        // ConcurrentModificationException and removes every duplicate. A stored entry with a null
        // cataid or key would throw at the equals call.
        for (Resource resource : new ArrayList<Resource>(recent)) {
            if (resource.getCataid().equals(cataid) && resource.getKey().equals(key)) {
                recent.remove(resource);
            }
        }
    }
}
