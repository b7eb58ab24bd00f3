/*
 * Dialog button listener that dismisses the CustomDialog passed in at construction, whichever
 * button is pressed.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomDialog;

class RemoveCancelListener implements DialogInterface.OnClickListener {

    final MyAndFriendsSubDataFragment.ResourceItemHandler parent;
    final CustomDialog dialog;

    RemoveCancelListener(MyAndFriendsSubDataFragment.ResourceItemHandler parent, CustomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The this prefix is required because the onClick parameter named dialog hides the field.
        this.dialog.dismiss();
    }

}
