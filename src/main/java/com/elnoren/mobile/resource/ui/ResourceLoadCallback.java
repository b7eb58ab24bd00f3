/*
 * Applies a finished resource load to the fragment. It clears the loading flag and discards the
 * results if the view is gone or the user has changed. Otherwise it replaces the items under a
 * class lock, adding the teacher folder for teachers, and refreshes the header. While
 * subscribeLoaded is false, it either loads subscribe data or first prepares the resource cache.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceCache;
import com.elnoren.mobile.resource.ResourceLoader;
import com.elnoren.mobile.user.UserInfo;

import java.util.List;

/**
 * 我的课程数据加载状态回调
 */
class ResourceLoadCallback implements ResourceLoader.ResourceLoadListener {

    final MyAndFriendsSubDataFragment fragment;

    ResourceLoadCallback(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinished(long flag, List<Resource> items, UserInfo user) {
        fragment.resourceLoading = false;
        if (fragment.isViewDestroyed()) {
            items.clear();
            return;
        }
        AccountManager accountManager = AccountManager.getInstance(fragment.getActivity());
        // Results for a user who is no longer current are thrown away, but the loading flag has
        // already been cleared.
        if (!accountManager.isCurrentUser(user))
            return;
        // The lock is on the fragment class, so it only excludes other code that also locks
        // MyAndFriendsSubDataFragment.class.
        synchronized (MyAndFriendsSubDataFragment.class) {
            fragment.items.clear();
            fragment.items.addAll(items);
            if (AccountManager.getInstance(fragment.context).isTeacher()) {
                fragment.items.add(fragment.teacherFolderItem);
            }
            fragment.adapter.notifyDataSetChanged();
            items.clear();
        }
        fragment.resourceHeader.refresh(fragment.context);
        if (!fragment.subscribeLoaded) {
            if (fragment.shouldRefreshCache()) {
                ResourceCache.getInstance().setDirty(fragment.context, true);
            }
            // If the cache is not ready, prepare is called and subscribeLoaded stays false, so the
            // next finished load checks again.
            if (ResourceCache.getInstance().isReady(fragment.context)) {
                fragment.subscribeLoaded = true;
                fragment.loadSubscribeData();
            } else {
                ResourceCache.getInstance().prepare(fragment.context);
            }
        }
    }

}
