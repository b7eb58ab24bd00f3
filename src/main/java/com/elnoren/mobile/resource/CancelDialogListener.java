/*
 * Handles the cancel button of the delete-confirmation dialog, leaving the course in place.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.elnoren.core.widget.ProgressDialog;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CourseListFragment owner;
    final ProgressDialog dialog;

    CancelDialogListener(CourseListFragment owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Closes the swiped-open row that exposed the delete action before dismissing the dialog.
        owner.courseListView.closeOpenedItems();
        dialog.dismiss();
    }
}
