/*
 * Handles the subscription request's answer: on a result of 1 it parses the message's JSON into
 * SubscribePublicCnt items and hands them to the fragment's resource header.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.SubscribePublicCnt;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * Shows the subscriptions the server answered, read with SubscribePublicTypeToken.
 */
class SubscriptionCallback extends TaskCallbackAdapter {
    final MyAndFriendsSubDataFragment fragment;

    SubscriptionCallback(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg<?> answer = (TMsg<?>) result;
        // Skips failures and answers that arrive after the fragment's view is destroyed, when the
        // header is gone.
        if (answer.getResult() == 1 && !fragment.isViewDestroyed()) {
            // The message holds raw JSON; the type token supplies the list's element type, which a
            // plain class literal can't carry.
            List<SubscribePublicCnt> subscriptions = new Gson().fromJson((JsonElement) answer.getMsg(),
                    new SubscribePublicTypeToken(fragment).getType());
            fragment.resourceHeader.setSubscriptions(subscriptions);
        }
    }
}
