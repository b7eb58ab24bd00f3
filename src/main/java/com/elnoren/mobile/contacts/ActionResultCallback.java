/*
 * Handles the server's JSON reply to a friend action. On result 1 it shows the server message, if
 * any, and calls FriendManager.removeFriend for the uid; on result 0 it shows the error text, if
 * any. In every case it then passes the numeric result to the next callback, so the caller learns
 * the outcome even when the reply is empty or cannot be parsed.
 */
package com.elnoren.mobile.contacts;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ActionResultCallback extends TaskCallbackAdapter {
    final FriendManager owner;
    final String uid;
    final TaskCallback next;

    ActionResultCallback(FriendManager friendManager, String uid, TaskCallback next) {
        owner = friendManager;
        this.uid = uid;
        this.next = next;
    }

    @Override
    public void onPostExecute(Object result) {
        String json = (String) result;

        // Stays 0 for an empty reply or a parse failure, because only the JSONObject constructor
        // can throw; the next callback then sees 0 as a failure.
        int res = 0;
        if (!StringUtil.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);

                res = jo.optInt("result");
                if (res == 1) {
                    String msg = jo.optString("msg");
                    if(!StringUtil.isEmpty(msg)) {
                        ToastUtil.showToast(owner.context, msg);
                    }

                    owner.removeFriend(uid);
                } else if (res == 0) {
                    String err = jo.optString("errorMsg");
                    if(!StringUtil.isEmpty(err)) {
                        ToastUtil.showToast(owner.context, err);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (next != null) {
            next.onPostExecute(res);
        }
    }
}
