/*
 * Reloads the fragment for a new unit after a switch. It resets subscribe loading, sets the unit
 * and updates the views. It then enables and starts loading more, and shows the unit and user
 * sections if they exist. Login start and finish are ignored.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.login.LoginInfo;
import com.elnoren.mobile.login.ui.UnitSwitchCallback;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

/**
 * 机构/班级转换回调
 */
class UnitSwitchListener implements UnitSwitchCallback {

    final MyAndFriendsSubDataFragment fragment;

    UnitSwitchListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginStarted() {

    }

    @Override
    public void onUnitSwitched(UnitInfo unit, UserInfo user) {
        fragment.subscribeLoaded = false;
        fragment.setUnit(unit);
        fragment.updateViews();
        // This reverses the setLoadEnable(false) made on logout before loadMore is triggered.
        fragment.loadMoreFooter.setLoadEnable(true);
        fragment.loadMoreFooter.loadMore();
        if (fragment.unitSectionView != null) {
            fragment.unitSectionView.show();
        }
        if (fragment.userSectionView != null) {
            fragment.userSectionView.show();
        }
    }

    @Override
    public void onLoginFinished(LoginInfo login) {

    }

}
