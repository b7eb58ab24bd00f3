/*
 * Opens the download center screen on click. The intent is built from the fragment's context but
 * started through the fragment itself, so the fragment must be attached.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.downloadcenter.ui.DownloadCenterActivity;

class DownloadCenterClickListener implements View.OnClickListener {

    final MyAndFriendsSubDataFragment fragment;

    DownloadCenterClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, DownloadCenterActivity.class);
        fragment.startActivity(intent);
    }

}
