/*
 * Dialog button listener that carries an owner, unit id and key, ignores which button was pressed,
 * and passes all three to the fragment's performConfirmAction.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {

    final MyAndFriendsSubDataFragment fragment;
    final String owner;
    final String unitId;
    final String key;

    ConfirmActionListener(MyAndFriendsSubDataFragment fragment, String owner, String unitId, String key) {
        this.fragment = fragment;
        this.owner = owner;
        this.unitId = unitId;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.performConfirmAction(owner, unitId, key);
    }

}
