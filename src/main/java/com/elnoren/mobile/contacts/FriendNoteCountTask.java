/*
 * Applies note counts from the server to the shared friend list. For result 1, each friend's count
 * is reset to 0 and then set from the note with the same uid, writing the same resCount that
 * FriendResCountTask sets. The callback receives FriendManager.friendList rather than the raw
 * result.
 */
package com.elnoren.mobile.contacts;

import com.fanzhou.task.TaskListener;
import com.fanzhou.task.TaskListenerAdapter;
import com.fanzhou.to.TMsgList;

import java.util.List;

class FriendNoteCountTask extends TaskListenerAdapter {

    final FriendManager owner;
    final TaskListener callback;

    FriendNoteCountTask(FriendManager owner, TaskListener callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsgList<FriendNoteInfo> tMsgList = (TMsgList<FriendNoteInfo>) result;
        List<FriendNoteInfo> friendNotes = tMsgList.getMsg();
        if (tMsgList.getResult() == 1 && friendNotes != null) {
            for (ContactPersonInfo friend : FriendManager.friendList) {
                friend.setResCount(0);
                for (FriendNoteInfo note : friendNotes) {
                    if (friend.getUid().equals(note.getUid())) {
                        int count = note.getNoteCount();
                        friend.setResCount(count);
                        // The matched note is removed so later friends search fewer notes. The
                        // break is required, because continuing the for-each after remove would
                        // throw ConcurrentModificationException.
                        friendNotes.remove(note);
                        break;
                    }
                }
            }
        }
        if (callback != null) {
            callback.onPostExecute(FriendManager.friendList);
        }
    }
}
