/*
 * Turns the server's JSON reply about the relation with one uid into a FriendStatusInfo and
 * updates FriendManager's local friend state to match it. The info always reaches the next
 * callback, even when the reply is empty or cannot be parsed.
 */
package com.elnoren.mobile.contacts;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FriendStatusCallback extends TaskCallbackAdapter {
    final FriendManager owner;
    final String uid;
    final TaskCallback next;

    FriendStatusCallback(FriendManager friendManager, String uid, TaskCallback next) {
        owner = friendManager;
        this.uid = uid;
        this.next = next;
    }

    @Override
    public void onPostExecute(Object result) {
        String json = (String) result;
        FriendStatusInfo info = new FriendStatusInfo();
        // Result defaults to 0 so an empty or unparseable reply is reported as a failure.
        info.setResult(0);
        if (!StringUtil.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);

                int res = jo.optInt("result");
                info.setResult(res);

                if (res == 1) {
                    JSONObject dataO = jo.optJSONObject("data");

                    if (dataO != null) {
                        boolean isFriend = dataO.optBoolean("isFriend");
                        info.setIsFriend(isFriend);
                        boolean isCare = dataO.optBoolean("isCare");
                        info.setIsCare(isCare);
                        // A friend is added and then marked or unmarked as top according to
                        // isCare; a non-friend is removed through removeFriend.
                        if (isFriend) {
                            owner.addFriendById(uid);
                            if (info.isCare()) {
                                owner.setTopFriend(uid);
                            } else {
                                owner.unsetTopFriend(uid);
                            }
                        } else {
                            owner.removeFriend(uid);
                        }
                    } else {
                        // Result 1 without a data object is downgraded to 0, since there is no
                        // friend state to report.
                        info.setResult(0);
                    }
                } else if (res == 0) {
                    String err = jo.optString("errorMsg");
                    // Only code 0 carries a message; other codes are passed on with no message
                    // set.
                    info.setMessage(err);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (next != null) {
            next.onPostExecute(info);
        }
    }
}
