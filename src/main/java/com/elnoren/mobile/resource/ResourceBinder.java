/*
 * Always reports TOP_FOLDER. bind calls the listener, if one is set, synchronously with 0, so
 * setListener must come before bind or the call does nothing.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

/**
 * Chooses the bookshelf folder a resource is added to, and hands it to its listener. The folder
 * is the bookshelf's top one.
 */
public class ResourceBinder {

    /** The id of the bookshelf's top folder. */
    public static final long TOP_FOLDER = 0;

    public interface BindListener {
        void onBind(long cfid);
    }

    private BindListener listener;

    public ResourceBinder(Context context) {
    }

    public void setListener(BindListener listener) {
        this.listener = listener;
    }

    public void bind() {
        if (listener != null) {
            listener.onBind(TOP_FOLDER);
        }
    }
}
