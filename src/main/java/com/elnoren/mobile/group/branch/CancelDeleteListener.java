/*
 * Cancel listener for the folder-delete confirm. It keeps the parent's behaviour unchanged:
 * dismiss the given dialog.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.core.widget.ProgressDialog;

/**
 * Cancel keeps the folder: the confirm only closes.
 */
class CancelDeleteListener extends CancelDialogListener {

    CancelDeleteListener(GroupListFragment fragment, ProgressDialog dialog) {
        super(fragment, dialog);
    }
}
