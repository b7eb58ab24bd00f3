/*
 * Dialog button listener that calls the fragment's onConfirmed for whichever button it is attached
 * to.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {

    final MyAndFriendsSubDataFragment fragment;

    OkClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onConfirmed();
    }

}
