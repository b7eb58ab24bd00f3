package com.elnoren.mobile.login.ui;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The bound service that screens ask about the account.
 */
public class AccountService extends Service {

    private final AccountBinder binder = new AccountBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class AccountBinder extends Binder {
    }

}
