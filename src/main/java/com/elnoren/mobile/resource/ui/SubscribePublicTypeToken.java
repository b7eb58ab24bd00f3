/*
 * Gson type token that captures List<SubscribePublicCnt> so that JSON can be deserialized into
 * that generic list type.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.SubscribePublicCnt;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SubscribePublicTypeToken extends TypeToken<List<SubscribePublicCnt>> {

    final MyAndFriendsSubDataFragment fragment;

    SubscribePublicTypeToken(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

}
