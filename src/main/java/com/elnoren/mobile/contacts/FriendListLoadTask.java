/*
 * Listener for the friend-list sync request that FriendManager starts. It raises the manager's
 * syncing flag when the request starts and lowers it at the end, so syncFromServer skips new
 * requests in between. Progress results with code 1 are saved to the local store together with
 * their new fingerprint. The final result replaces the shared in-memory friend list, then the
 * caller is notified and a FriendListRefreshEvent is posted.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.contacts.bean.TFriendDataList;
import com.elnoren.mobile.contacts.event.FriendListRefreshEvent;
import com.elnoren.mobile.util.PreferenceUtil;
import com.fanzhou.task.TaskListener;
import com.fanzhou.task.TaskListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class FriendListLoadTask extends TaskListenerAdapter {

    final FriendManager owner;
    final TaskListener callback;

    FriendListLoadTask(FriendManager owner, TaskListener callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        owner.syncing = true;
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
        if (progress != null) {
            TFriendDataList friendDataList = (TFriendDataList) progress;
            if (friendDataList.getResult() == 1) {
                if (friendDataList.getData().getList() != null) {
                    List<ContactPersonInfo> dataList = friendDataList.getData().getList();

                    owner.persistFriendsAsync(dataList);
                }
                // The fingerprint is stored only for code 1, and the next list request sends it.
                PreferenceUtil.put(owner.context, FriendManager.FRIEND_MD5_KEY, friendDataList.getMcode());
            } else if (friendDataList.getResult() == 2) {
                //数据不需要更新
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            TFriendDataList friendDataList = (TFriendDataList) result;
            if (FriendManager.friendList == null) {
                FriendManager.friendList = new ArrayList<ContactPersonInfo>();
            }
            if (friendDataList.getResult() == 1) {
                // Clearing and refilling keeps the same list object, so code holding
                // FriendManager.friendList sees the new contents.
                FriendManager.friendList.clear();
                if (friendDataList.getData().getList() != null) {
                    FriendManager.friendList.addAll(friendDataList.getData().getList());
                }
            }
            if (callback != null) {
                callback.onPostExecute(result);
            }
            EventBus.getDefault().post(new FriendListRefreshEvent());     //通知刷新
        }
        // This is reset even for a null result, so a failed request does not block later syncs.
        owner.syncing = false;
    }
}
