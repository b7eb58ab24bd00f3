/*
 * Immutable carrier of a sign-in's user, built by AccountService for onLoginFinished; only the
 * reference is final, not the UserInfo.
 */
package com.elnoren.mobile.login;

import com.elnoren.mobile.user.UserInfo;

/**
 * How a sign-in ended: the user it signed in, or null when it failed.
 */
public class LoginInfo {

    private final UserInfo user;

    public LoginInfo(UserInfo user) {
        this.user = user;
    }

    public UserInfo getUser() {
        return user;
    }
}
