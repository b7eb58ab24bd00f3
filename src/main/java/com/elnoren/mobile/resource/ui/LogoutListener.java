/*
 * Resets the fragment after logout. Any section views that exist are hidden, and the item,
 * selection, shared and friend lists are emptied. Both pages return to 1, the friend count and
 * loading flag are cleared, loading more is disabled, and the list and views are redrawn.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.login.ui.LogoutCallback;

/**
 * 退出登录回调
 */
class LogoutListener implements LogoutCallback {

    final MyAndFriendsSubDataFragment fragment;

    LogoutListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLogout() {
        // Clearing this lets the next finished resource load fetch the subscribe data again.
        fragment.subscribeLoaded = false;
        if (fragment.unitSectionView != null) {
            fragment.unitSectionView.hide();
        }
        if (fragment.userSectionView != null) {
            fragment.userSectionView.hide();
        }
        if (fragment.resourceSectionView != null) {
            fragment.resourceSectionView.hide();
        }
        fragment.items.clear();
        fragment.selectedItems.clear();
        fragment.sharedDataList.clear();
        fragment.sharedDataPage = 1;
        fragment.friendDataList.clear();
        fragment.friendDataPage = 1;
        fragment.friendDataCount = 0;
        fragment.friendDataLoading = false;
        fragment.loadMoreFooter.setLoadEnable(false);
        fragment.adapter.notifyDataSetChanged();
        fragment.updateViews();
    }

}
