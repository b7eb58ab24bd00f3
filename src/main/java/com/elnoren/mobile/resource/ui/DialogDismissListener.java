/*
 * Dialog button listener that dismisses the CustomDialog given at construction, not the
 * DialogInterface that onClick receives, whichever button is pressed.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomDialog;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final MyAndFriendsSubDataFragment fragment;
    final CustomDialog dialog;

    DialogDismissListener(MyAndFriendsSubDataFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }

}
