/*
 * AccountService.logout calls it after the user and token are cleared.
 */
package com.elnoren.mobile.login.ui;

/**
 * Hears the user sign out.
 */
public interface LogoutCallback {

    void onLogout();
}
