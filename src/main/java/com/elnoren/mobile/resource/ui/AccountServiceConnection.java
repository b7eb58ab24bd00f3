/*
 * Stores the account service binder on the fragment once the service connects, then registers the
 * fragment's unit-switch and logout listeners on it and hands it to the folder operator if one
 * exists. Disconnecting changes nothing.
 */
package com.elnoren.mobile.resource.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

/**
 * 用户帐号服务连接
 */
class AccountServiceConnection implements ServiceConnection {

    final MyAndFriendsSubDataFragment fragment;

    AccountServiceConnection(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        fragment.accountBinder = (AccountService.AccountBinder) iBinder;
        fragment.accountBinder.addUnitSwitchCallback(fragment.unitSwitchListener);
        fragment.accountBinder.addLogoutCallback(fragment.logoutListener);
        // The folder operator may be created after the connection, so only an operator that
        // already exists gets the binder here.
        if (fragment.folderOperator != null) {
            fragment.folderOperator.setAccountBinder(fragment.accountBinder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

}
