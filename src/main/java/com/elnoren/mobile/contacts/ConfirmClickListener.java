/*
 * Dialog confirm handler that starts deleting the friend with the stored uid.
 */
package com.elnoren.mobile.contacts;

import android.content.DialogInterface;

import com.fanzhou.task.TaskCallback;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final FriendManager owner;
    final TaskCallback next;
    final String uid;

    ConfirmClickListener(FriendManager friendManager, TaskCallback next, String uid) {
        owner = friendManager;
        this.next = next;
        this.uid = uid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The next callback is told the work has started before the delete request is sent, and
        // next is then handed on to sendDeleteFriend.
        if (next != null) {
            next.onPreExecute();
        }

        owner.sendDeleteFriend(uid, next);
    }
}
