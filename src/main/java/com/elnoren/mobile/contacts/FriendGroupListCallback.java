package com.elnoren.mobile.contacts;

import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.ToastUtil;

/**
 * Merges the loaded friend groups into FriendRemoteApi.friendGroups, or shows the server error
 * message, then passes every event unchanged to the wrapped listener, which may be null.
 */
class FriendGroupListCallback implements TaskListener {

	final FriendRemoteApi contacts;
	final TaskListener callback;

	FriendGroupListCallback(FriendRemoteApi contacts, TaskListener callback) {
		this.contacts = contacts;
		this.callback = callback;
	}

	@Override
	public void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	@Override
	public void onPostExecute(Object result) {
		TDataList<FriendGroup> tDataList = (TDataList<FriendGroup>) result;
		if (tDataList.getResult() == 0) {
			ToastUtil.show(contacts.context, tDataList.getErrorMsg());
		} else if (tDataList.getData() != null && tDataList.getData().getList() != null) {
			FriendRemoteApi.mergeFriendGroups(tDataList.getData().getList());
		}
		if (callback != null) {
			callback.onPostExecute(result);
		}
	}

	@Override
	public void onUpdateProgress(Object progress) {
		if (callback != null) {
			callback.onUpdateProgress(progress);
		}
	}
}
