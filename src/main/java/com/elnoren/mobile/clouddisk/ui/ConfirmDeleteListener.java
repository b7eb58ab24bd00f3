/*
 * Turns the positive button of the delete confirmation into a loader run against the delete URL of
 * the activity's cloudFile.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;

/**
 * Confirm starts the delete loader afresh with the file's delete URL; its result comes back
 * through the activity's LoaderCallback.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final CloudFileDetailActivity activity;

    ConfirmDeleteListener(CloudFileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getDeleteCloudFileUrl(activity.cloudFile.getId()));
        // restartLoader drops any earlier loader under LOADER_ID and starts one with these args.
        // initLoader would reuse an existing loader and ignore the new URL.
        activity.loaderManager.restartLoader(CloudFileDetailActivity.LOADER_ID, args, activity.new LoaderCallback());
    }
}
