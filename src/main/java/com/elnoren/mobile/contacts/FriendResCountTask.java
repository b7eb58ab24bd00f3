/*
 * When the result is 1, sets every friend's resCount from a JSON object keyed by uid. It then
 * forwards the raw result to the callback whether or not the counts were applied.
 */
package com.elnoren.mobile.contacts;

import com.fanzhou.task.TaskListener;
import com.fanzhou.task.TaskListenerAdapter;
import com.fanzhou.to.TMsg;

import org.json.JSONObject;

class FriendResCountTask extends TaskListenerAdapter {

    final FriendManager owner;
    final TaskListener callback;

    FriendResCountTask(FriendManager owner, TaskListener callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg<JSONObject> tMsg = (TMsg<JSONObject>) result;
        JSONObject json = tMsg.getMsg();
        if (tMsg.getResult() == 1 && json != null) {
            for (ContactPersonInfo friend : FriendManager.friendList) {
                // optInt returns 0 for a uid missing from the object, so those friends are reset
                // to 0.
                int resCount = json.optInt(friend.getUid());
                friend.setResCount(resCount);
            }
        }
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
