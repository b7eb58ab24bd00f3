package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.login.AccountManager;
import com.fanzhou.util.NetworkUtil;

/**
 * Tells when the stored resources may be loaded from the server.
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
}
