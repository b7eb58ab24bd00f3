/*
 * Android bound service whose only state is one AccountBinder; clients bind, receive that binder
 * from onBind and call it directly. The binder keeps two listener lists, while the user data lives
 * in AccountManager's preferences, so its methods read and write through AccountManager rather
 * than through fields. Notifying loops iterate over copies of the lists, so a callback can
 * register or unregister itself while it is being notified.
 */
package com.elnoren.mobile.login.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.login.LoginInfo;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound service that screens ask about the account: it checks that someone is signed in, and
 * tells its callbacks when the user switches unit or signs out.
 */
public class AccountService extends Service {

    private final AccountBinder binder = new AccountBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class AccountBinder extends Binder {

        /**
         * ArrayList allows duplicates: a callback added twice is told twice, and each remove takes
         * away one copy.
         */
        private final List<UnitSwitchCallback> unitSwitchCallbacks = new ArrayList<UnitSwitchCallback>();
        private final List<LogoutCallback> logoutCallbacks = new ArrayList<LogoutCallback>();

        public void addUnitSwitchCallback(UnitSwitchCallback callback) {
            unitSwitchCallbacks.add(callback);
        }

        public void removeUnitSwitchCallback(UnitSwitchCallback callback) {
            unitSwitchCallbacks.remove(callback);
        }

        public void addLogoutCallback(LogoutCallback callback) {
            logoutCallbacks.add(callback);
        }

        public void removeLogoutCallback(LogoutCallback callback) {
            logoutCallbacks.remove(callback);
        }

        /**
         * @return true when nobody is signed in, after telling the user to sign in; false when the
         * caller may go on
         */
        public boolean handleUnauthorized(Context context, int requestCode, int flags) {
            if (AccountManager.getInstance(context).getCurrentUser() != null) {
                return false;
            }
            ToastUtil.show(context, "请先登录");
            return true;
        }

        /** Moves the signed-in user to the unit and tells the unit switch callbacks. */
        public void switchUnit(Context context, UnitInfo unit) {
            // All callbacks hear onLoginStarted before the stored user changes; onUnitSwitched and
            // onLoginFinished follow for each callback only after the new unit is saved.
            for (UnitSwitchCallback callback : new ArrayList<UnitSwitchCallback>(unitSwitchCallbacks)) {
                callback.onLoginStarted();
            }
            AccountManager accountManager = AccountManager.getInstance(context);
            UserInfo user = accountManager.getCurrentUser();
            user.setUnitId(unit.getId());
            // The user is written back because getCurrentUser returned a parsed copy; without this
            // the unit change would be lost.
            accountManager.setCurrentUser(user);
            for (UnitSwitchCallback callback : new ArrayList<UnitSwitchCallback>(unitSwitchCallbacks)) {
                callback.onUnitSwitched(unit, user);
                callback.onLoginFinished(new LoginInfo(user));
            }
        }

        /** Signs the user out and tells the logout callbacks. */
        public void logout(Context context) {
            // User and token are both cleared before any callback runs, so a callback already sees
            // nobody signed in.
            AccountManager.getInstance(context).setCurrentUser(null);
            AccountManager.getInstance(context).setLoginToken(null);
            for (LogoutCallback callback : new ArrayList<LogoutCallback>(logoutCallbacks)) {
                callback.onLogout();
            }
        }
    }

}
