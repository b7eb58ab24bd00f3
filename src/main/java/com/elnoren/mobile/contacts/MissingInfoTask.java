/*
 * Listener for the fetch of missing friend details. On result 1 it runs fillMissingInfo again on
 * its FriendManager; any other result does nothing.
 */
package com.elnoren.mobile.contacts;

import com.fanzhou.task.TaskListenerAdapter;
import com.fanzhou.to.TMsgList;

class MissingInfoTask extends TaskListenerAdapter {

    final FriendManager owner;

    MissingInfoTask(FriendManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsgList<ContactPersonInfo> tMsgList = (TMsgList<ContactPersonInfo>) result;
        if (tMsgList.getResult() == 1) {
            owner.fillMissingInfo();
        }
    }
}
