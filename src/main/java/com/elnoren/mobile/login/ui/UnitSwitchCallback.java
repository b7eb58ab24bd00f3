/*
 * AccountService.switchUnit calls onLoginStarted on every callback first, then onUnitSwitched and
 * onLoginFinished in turn for each one.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.login.LoginInfo;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

/**
 * Hears the user switch to another unit: its start, the unit and user it switched to, its end.
 */
public interface UnitSwitchCallback {

    void onLoginStarted();

    void onUnitSwitched(UnitInfo unit, UserInfo user);

    void onLoginFinished(LoginInfo info);
}
