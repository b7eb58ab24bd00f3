/*
 * Base cancel listener for the group list's confirms. A click dismisses the ProgressDialog given
 * at construction, whichever button was pressed and whichever dialog raised the click.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.core.widget.ProgressDialog;

/**
 * Cancel only closes the confirm.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    /**
     * Kept for subclasses; onClick here does not use it.
     */
    final GroupListFragment fragment;
    final ProgressDialog dialog;

    CancelDialogListener(GroupListFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Dismisses the dialog stored at construction, not the dialogInterface passed in, so that
        // dialog must be the one to close.
        dialog.dismiss();
    }
}
