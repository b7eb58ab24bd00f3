/*
 * Tracks one upload for the fragment. Starting sets the fragment's uploading flag and shows the
 * dialog. Success clears the flag, clears the unit's upload cache and saves the result under the
 * unit id and key. Failure clears the flag and reports the failure with the cataId, unit id and
 * key. Both outcomes dismiss the dialog.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.core.widget.CustomDialog;
import com.elnoren.mobile.util.FileUploadHelper;

import java.io.File;

class FileUploadTaskListener implements FileUploadHelper.UploadCallback {

    final MyAndFriendsSubDataFragment fragment;
    final CustomDialog dialog;
    final String unitId;
    final String key;
    final String cataId;

    FileUploadTaskListener(MyAndFriendsSubDataFragment fragment, CustomDialog dialog, String unitId, String
            key, String cataId) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.unitId = unitId;
        this.key = key;
        this.cataId = cataId;
    }

    @Override
    public void onUploadStart() {
        fragment.uploading = true;
        dialog.show();
    }

    @Override
    public void onUploadSuccess(File[] files) {
        fragment.uploading = false;
        fragment.clearUploadCache(unitId);
        fragment.saveUploadResult(unitId, key);
        dialog.dismiss();
    }

    @Override
    public void onUploadProgress(int pos) {
    }

    @Override
    public void onUploadFailed() {
        fragment.uploading = false;
        fragment.showUploadFailed(cataId, unitId, key);
        dialog.dismiss();
    }

}
