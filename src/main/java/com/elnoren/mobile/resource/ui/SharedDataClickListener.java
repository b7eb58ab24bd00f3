/*
 * Opens a user's shared data when an entry is clicked, by starting ContainerFragmentActivity with
 * UserSharedDataFragment as its class and the sharer's uid and name as arguments.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;

/**
 * 我分享的点击回调
 */
class SharedDataClickListener implements SharedDataAdapter.AttentionShareListener {

    final MyAndFriendsSubDataFragment fragment;

    SharedDataClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedDataClick(SharedData data) {
        Intent sharedDataIntent = new Intent(fragment.context, ContainerFragmentActivity.class);
        sharedDataIntent.putExtra(
                "class", UserSharedDataFragment.class.getName());
        Bundle args = new Bundle();
        // The uid is turned into its string form by concatenation so that putString can store it.
        args.putString("uid", data.getUid() + "");
        args.putString("name", data.getUname());
        sharedDataIntent.putExtra("data", args);
        fragment.context.startActivity(sharedDataIntent);
    }

}
