/*
 * Shows the count of the first flower in a loaded list and toasts load errors. A null or empty
 * list changes nothing.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

import java.util.List;

class UserFlowerCallback implements FlowerManager.FlowerCallback {

    final MyAndFriendsSubDataFragment fragment;

    UserFlowerCallback(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFlowerListLoaded(List<UserFlower> flowers) {
        if (flowers == null || flowers.isEmpty()) {
            return;
        }
        UserFlower flower = flowers.get(0);
        fragment.updateFlowerCount(flower.getCount());
    }

    @Override
    public void onFlowerError(String cause) {
        // A cause that StringUtil.isEmpty treats as empty is replaced with a fixed failure message
        // before the toast is shown.
        if (StringUtil.isEmpty(cause)) {
            cause = "加载失败";
        }
        ToastUtil.showText(fragment.context, cause);
    }

}
