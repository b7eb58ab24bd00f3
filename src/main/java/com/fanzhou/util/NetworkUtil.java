/*
 * All three checks share connectedNetwork, which asks ConnectivityManager for the active network
 * and keeps it only while it is connected. The type checks then compare it with Wi-Fi or mobile.
 */
package com.fanzhou.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        return connectedNetwork(context) != null;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = connectedNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = connectedNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo connectedNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network rather than throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting counts as not connected.
        return info != null && info.isConnected() ? info : null;
    }
}
