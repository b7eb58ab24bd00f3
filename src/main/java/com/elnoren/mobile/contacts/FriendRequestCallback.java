/*
 * Handles the server's JSON reply to a friend request and maps its result code onto the
 * FriendListCallback: 1 shows the server message, calls addFriendById for the uid and then
 * onPrepare; 0 shows the error text and calls onComplete; 2 passes the data's friendid to onError.
 * An empty reply, any other code or a parse failure calls no callback method.
 */
package com.elnoren.mobile.contacts;

import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FriendRequestCallback extends TaskCallbackAdapter {
    final FriendManager owner;
    final FriendManager.FriendListCallback callback;
    final String uid;

    FriendRequestCallback(FriendManager friendManager, String uid, FriendManager.FriendListCallback callback) {
        owner = friendManager;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        String json = (String) result;
        try {
            if (!StringUtil.isEmpty(json)) {
                JSONObject jo = new JSONObject(json);
                int res = jo.optInt("result");
                if (res == 1) {
                    String msg = jo.optString("msg");
                    if(!StringUtil.isEmpty(msg)) {
                        ToastUtil.showToast(owner.context, msg);
                    }

                    owner.addFriendById(uid);

                    if(callback != null) {
                        callback.onPrepare();
                    }
                } else if (res == 0) {
                    String err = jo.optString("errorMsg");
                    if(!StringUtil.isEmpty(err)) {
                        ToastUtil.showToast(owner.context, err);
                    }

                    if(callback != null) {
                        callback.onComplete();
                    }
                } else if (res == 2) {
                    // Code 2 carries a friend id in data.friendid rather than a message, and
                    // onError receives that id, not an error text.
                    JSONObject data = jo.optJSONObject("data");
                    String fuid = data.optString("friendid");

                    if(callback != null) {
                        callback.onError(fuid);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
