/*
 * Links ResourceBinder's folder choice to the activity: the chosen cfid is used both to build the
 * resource and to send it.
 */
package com.elnoren.mobile.clouddisk.ui;

import com.elnoren.mobile.resource.ResourceBinder;

/**
 * Once the folder is chosen, sends the file to the bookshelf as a resource in it.
 */
class ResourceSendCallback implements ResourceBinder.BindListener {
    final CloudFileDetailActivity activity;

    ResourceSendCallback(CloudFileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBind(long cfid) {
        activity.sendResourceInfo(activity.buildResource(cfid), cfid);
    }
}
