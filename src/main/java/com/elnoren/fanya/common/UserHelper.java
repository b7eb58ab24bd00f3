/*
 * Static lookups that ask AccountManager for the current user on every call, with no copy kept
 * here; the two methods differ only in which UserInfo id they return.
 */
package com.elnoren.fanya.common;

import android.content.Context;

import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;

/**
 * The signed-in user's ids.
 */
public class UserHelper {

    /** @return the user's id, or null when nobody is signed in */
    public static String getUid(Context context) {
        // The context is used only to reach AccountManager.getInstance.
        UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        return user == null ? null : user.getId();
    }

    /** @return the user's id across units (puid), or null when nobody is signed in */
    public static String getUniqueId(Context context) {
        UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        return user == null ? null : user.getPuid();
    }
}
