/*
 * Keeps a screen's AccountBinder reference after binding; the field is private and only
 * setAccountBinder assigns it.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.login.ui.AccountService;

/**
 * Holds the account service's binder once a screen has it.
 */
public class AccountBinderHelper {

    private AccountService.AccountBinder accountBinder;

    public AccountBinderHelper(Context context) {
    }

    public void setAccountBinder(AccountService.AccountBinder accountBinder) {
        this.accountBinder = accountBinder;
    }
}
