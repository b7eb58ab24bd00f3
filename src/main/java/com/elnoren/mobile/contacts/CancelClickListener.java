/*
 * Dialog cancel handler that reports result 0 to the next callback, the same value a failed action
 * result reports, so the caller can end its waiting state.
 */
package com.elnoren.mobile.contacts;

import android.content.DialogInterface;

import com.fanzhou.task.TaskCallback;

class CancelClickListener implements DialogInterface.OnClickListener {
    final FriendManager owner;
    final TaskCallback next;

    CancelClickListener(FriendManager friendManager, TaskCallback next) {
        owner = friendManager;
        this.next = next;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (next != null) {
            next.onPostExecute(0);
        }
    }
}
