/*
 * Handles a JSON string reply to a friend operation. Result 0 toasts errorMsg and calls onFailure;
 * result 1 toasts msg and calls onSuccess. Each toast appears only when its text is non-empty.
 */
package com.elnoren.mobile.contacts;

import com.fanzhou.task.TaskListenerAdapter;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FriendOperationTask extends TaskListenerAdapter {

    final FriendManager owner;
    final FriendManager.FriendListCallback callback;

    FriendOperationTask(FriendManager owner, FriendManager.FriendListCallback callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        String json = (String) result;

        // An empty reply, unparsable JSON or any other result code ends without calling the
        // callback.
        if (!StringUtil.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optInt returns 0 when the key is missing or not a number, so such replies take
                // the failure branch and call onFailure.
                int ret = jsonObject.optInt("result");
                switch (ret) {
                    case 0: {
                        String msg = jsonObject.optString("errorMsg");
                        if (!StringUtil.isEmpty(msg)) {
                            ToastUtil.show(owner.context, msg);
                        }
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                    break;
                    case 1: {
                        String msg = jsonObject.optString("msg");
                        if (!StringUtil.isEmpty(msg)) {
                            ToastUtil.show(owner.context, msg);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
