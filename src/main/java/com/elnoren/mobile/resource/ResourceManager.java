/*
 * Eager singleton. bindResource starts a MsgRequestTask against the bound-check URL for a category
 * and key and returns at once, leaving the answer, decoded as Boolean, to the callback.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.task.MsgRequestTask;
import com.fanzhou.task.TaskCallback;

/**
 * The signed-in user's bookshelf on the server.
 */
public class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks whether the bookshelf holds the item of the category; the callback gets a TMsg whose
     * msg is true when it does.
     */
    public void bindResource(Context context, String cataid, String key, TaskCallback callback) {
        new MsgRequestTask<Boolean>(context, ApiUrls.getResourceBoundUrl(cataid, key), Boolean.class, callback).execute();
    }
}
