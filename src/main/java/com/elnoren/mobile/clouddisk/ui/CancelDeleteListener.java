/*
 * Unlike ConfirmDeleteListener, this starts no loader, so no delete request is sent.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.DialogInterface;

/**
 * Cancel keeps the file: the dialog only closes.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
    final CloudFileDetailActivity activity;

    CancelDeleteListener(CloudFileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
