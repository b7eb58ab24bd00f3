/*
 * Opens the cloud disk screen in non-edit mode when the view is clicked, unless the account binder
 * treats the click as unauthorized.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;

/**
 * 云盘点击回调
 */
class CloudDiskClickListener implements View.OnClickListener {

    final MyAndFriendsSubDataFragment fragment;

    CloudDiskClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null binder means the service is not connected yet, so the screen opens without the
        // check; otherwise it opens only when handleUnauthorized returns false.
        if (fragment.accountBinder == null || !fragment.accountBinder.handleUnauthorized(fragment.context, 992, 0)) {
            Intent intent = new Intent(fragment.context, CloudDisk1Activity.class);
            Bundle args = new Bundle();
            args.putBoolean("editMode", false);
            intent.putExtra("args", args);
            fragment.context.startActivity(intent);
        }
    }

}
