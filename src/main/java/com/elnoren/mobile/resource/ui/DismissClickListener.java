/*
 * Dialog button listener that switches the fragment into edit mode through enterEditMode when any
 * button it is attached to is pressed.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final MyAndFriendsSubDataFragment fragment;

    DismissClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.enterEditMode();
    }

}
