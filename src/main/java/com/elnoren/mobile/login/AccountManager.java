/*
 * Stores the signed-in user as Gson JSON and the login token in the private "account"
 * SharedPreferences file. Every getInstance call builds a new manager, but all of them read and
 * write that one file, so the file is the only shared state. Each getter parses the stored JSON
 * afresh, so changes to a returned UserInfo stay unsaved until it is passed back to
 * setCurrentUser.
 */
package com.elnoren.mobile.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.user.UserInfo;
import com.google.gson.Gson;

/**
 * Keeps the signed-in user; the sign-in hands it over through setCurrentUser.
 */
public class AccountManager {

    private static final String PREFS_NAME = "account";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;

    private AccountManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AccountManager getInstance(Context context) {
        return new AccountManager(context);
    }

    /**
     * @return the signed-in user, or null when nobody is signed in
     */
    public UserInfo getCurrentUser() {
        String json = preferences.getString(KEY_USER, null);
        // Returns a new object on each call; two calls never share an instance.
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /** @return whether the user is the one signed in */
    public boolean isCurrentUser(UserInfo user) {
        UserInfo current = getCurrentUser();
        return current != null && user != null && current.getId().equals(user.getId());
    }

    public int getUserState() {
        UserInfo user = getCurrentUser();
        return user == null ? 0 : user.getState();
    }

    public boolean isTeacher() {
        UserInfo user = getCurrentUser();
        return user != null && user.isTeacher();
    }

    public void setCurrentUser(UserInfo user) {
        // A null value removes the key, so getCurrentUser then returns null; commit writes
        // synchronously.
        preferences.edit().putString(KEY_USER, user == null ? null : new Gson().toJson(user)).commit();
    }

    /**
     * @return the token of the signed-in session, or null when nobody is signed in
     */
    public String getLoginToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    public void setLoginToken(String token) {
        preferences.edit().putString(KEY_TOKEN, token).commit();
    }

}
