/*
 * Applies resource query results to the fragment. A non-empty result shows the resource section
 * and an empty one hides it, and errors appear as a short toast. Every callback does nothing once
 * the fragment's view is destroyed.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceDataLoader;
import com.fanzhou.util.ToastUtil;

import java.util.List;

class ResourceQueryCallback implements ResourceDataLoader.ResourceQueryListener {

    final MyAndFriendsSubDataFragment fragment;

    ResourceQueryCallback(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQueryStart() {
        if (fragment.isViewDestroyed()) {

        }
    }

    @Override
    public void onQueryResults(List<Resource> result, String content) {
        if (fragment.isViewDestroyed()) {

        } else {
            if (result.size() > 0) {
                fragment.resourceSectionView.show();
            } else {
                // Unlike the batch callback, an empty query result hides the section without
                // showing the empty view.
                fragment.resourceSectionView.hide();
            }
        }
    }

    @Override
    public void onQueryError(String error) {
        if (fragment.isViewDestroyed()) {

        } else {
            ToastUtil.showShortText(fragment.context, error);
        }
    }

}
