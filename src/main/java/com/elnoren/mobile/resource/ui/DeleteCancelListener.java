/*
 * Dialog button listener that dismisses the CustomDialog passed in at construction, not the
 * DialogInterface that onClick receives.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomDialog;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final MyAndFriendsSubDataFragment.ResourceItemHandler parent;
    final CustomDialog dialog;

    DeleteCancelListener(MyAndFriendsSubDataFragment.ResourceItemHandler parent, CustomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The this prefix is needed because the onClick parameter of the same name hides the
        // field.
        this.dialog.dismiss();
    }

}
