/*
 * Forwards the load-more footer's request to loadFriendData on the fragment it was built with.
 * That method ignores the call while a page is still loading.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.group.branch.LoadMoreView;

/**
 * Loads the next page of the friends' shared data.
 */
class FriendDataLoadListener implements LoadMoreView.OnLoadMoreListener {
    final MyAndFriendsSubDataFragment fragment;

    FriendDataLoadListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadFriendData();
    }
}
