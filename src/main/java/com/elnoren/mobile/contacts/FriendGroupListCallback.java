/*
 * Extends FriendGroupCallback for list loads: a successful, complete answer is merged into the
 * shared groups before the parent's handling runs.
 */
package com.elnoren.mobile.contacts;

import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TDataList;

/**
 * Merges the loaded friend groups into FriendRemoteApi.friendGroups; otherwise as
 * FriendGroupCallback: the server error message on failure, every event passed on.
 */
class FriendGroupListCallback extends FriendGroupCallback {

	FriendGroupListCallback(FriendRemoteApi contacts, TaskListener callback) {
		super(contacts, callback);
	}

	@Override
	public void onPostExecute(Object result) {
		TDataList<FriendGroup> tDataList = (TDataList<FriendGroup>) result;
		// A result other than 1, or missing data or list, skips the merge but still reaches the
		// parent.
		if (tDataList.getResult() == 1 && tDataList.getData() != null && tDataList.getData().getList() != null) {
			FriendRemoteApi.mergeFriendGroups(tDataList.getData().getList());
		}
		// This runs after the merge, so the wrapped listener sees the updated groups.
		super.onPostExecute(result);
	}
}
