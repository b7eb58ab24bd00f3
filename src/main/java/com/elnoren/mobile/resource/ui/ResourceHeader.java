/*
 * A vertical LinearLayout built in code with two text rows. The first shows the user's name with
 * the flower count, or a not-signed-in text. The second shows the subscriptions, each followed by
 * its count. The flower count is kept in the view, and refresh redraws the user row whenever the
 * count or the signed-in user changes. setSubscriptions rewrites the second row from the list it
 * is given.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.SubscribePublicCnt;
import com.elnoren.mobile.user.UserInfo;

import java.util.List;

/**
 * The head of My data: the user, the flowers received, and the subscriptions with their new items.
 */
class ResourceHeader extends LinearLayout {

    private final TextView userView;
    private final TextView subscriptionView;

    ResourceHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Padding and text sizes are raw values, set without scaling.
        setPadding(24, 24, 24, 24);
        userView = new TextView(context);
        userView.setTextSize(16);
        userView.setTextColor(0xFF333333);
        addView(userView);
        subscriptionView = new TextView(context);
        subscriptionView.setTextColor(0xFF999999);
        addView(subscriptionView);
        // The first render shows a count of 0, since setFlowerCount has not run yet.
        refresh(context);
    }

    private int flowerCount;

    /** Shows the signed-in user again. */
    public void refresh(Context context) {
        UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        // Example: a user named Li with 3 flowers reads "Li  ❀ 3".
        userView.setText(user == null ? "未登录" : user.getName() + "  ❀ " + flowerCount);
    }

    void setFlowerCount(int count) {
        flowerCount = count;
        refresh(getContext());
    }

    void setSubscriptions(List<SubscribePublicCnt> subscriptions) {
        StringBuilder text = new StringBuilder("订阅：");
        for (SubscribePublicCnt subscription : subscriptions) {
            text.append(subscription.getName()).append("（").append(subscription.getCnt()).append("） ");
        }
        // trim drops the trailing space. An empty list leaves only the "订阅：" prefix.
        subscriptionView.setText(text.toString().trim());
    }
}
