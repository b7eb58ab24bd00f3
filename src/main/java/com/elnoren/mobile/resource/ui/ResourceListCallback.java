/*
 * Shows or hides the fragment's resource section when a batch of resources arrives. A non-empty
 * result shows it, while an empty one hides it and shows the empty view. Nothing changes once the
 * fragment's view is destroyed.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceDataLoader;

import java.util.List;

class ResourceListCallback implements ResourceDataLoader.ResourceBatchCallback {

    final MyAndFriendsSubDataFragment fragment;

    ResourceListCallback(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceLoadStart() {
        if (fragment.isViewDestroyed()) {

        }
    }

    @Override
    public void onResourceLoaded(List<Resource> result) {
        if (fragment.isViewDestroyed()) {

        } else {
            if (result.size() > 0) {
                fragment.resourceSectionView.show();
            } else {
                fragment.resourceSectionView.hide();
                fragment.showEmptyView();
            }
        }
    }

}
