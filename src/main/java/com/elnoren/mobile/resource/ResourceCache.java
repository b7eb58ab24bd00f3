/*
 * Eager singleton whose dirty flag lives in preferences under "resource_cache_dirty", so the flag
 * survives restarts. isReady is true unless the flag was set to true, and prepare only clears it.
 * canLoad needs both a signed-in user and a network connection.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.util.PreferenceUtil;
import com.fanzhou.util.NetworkUtil;

/**
 * Tells when the stored resources may be loaded from the server, and whether the cache of the
 * user's subscriptions is ready or must be prepared first (it is, after being marked dirty).
 */
public class ResourceCache {

    private static final ResourceCache INSTANCE = new ResourceCache();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    /** @return whether a user is signed in and the network is there */
    public boolean canLoad(Context context) {
        return AccountManager.getInstance(context).getCurrentUser() != null && NetworkUtil.isConnected(context);
    }

    public void setDirty(Context context, boolean dirty) {
        PreferenceUtil.put(context, "resource_cache_dirty", dirty);
    }

    public boolean isReady(Context context) {
        // The default false means a flag that was never written counts as ready.
        return !(Boolean) PreferenceUtil.get(context, "resource_cache_dirty", false);
    }

    /** Prepares the cache for the next load, which may then use it. */
    public void prepare(Context context) {
        setDirty(context, false);
    }
}
