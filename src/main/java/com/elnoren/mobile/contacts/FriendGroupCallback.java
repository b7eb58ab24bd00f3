/*
 * Wraps a TaskListener for a ContactPersonInfo list request. It passes every callback on to the
 * wrapped listener when one is given. When the list result is 0, it also toasts the server's error
 * message first.
 */
package com.elnoren.mobile.contacts;

import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.ToastUtil;

class FriendGroupCallback implements TaskListener {

	final FriendRemoteApi contacts;
	final TaskListener callback;

	FriendGroupCallback(FriendRemoteApi contacts, TaskListener callback) {
		this.callback = callback;
		this.contacts = contacts;
	}

	@Override
	public void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	@Override
	public void onPostExecute(Object result) {
		// The result must be a TDataList, and the cast is unchecked; the toast uses the owning
		// FriendRemoteApi's context.
		TDataList<ContactPersonInfo> tDataList = (TDataList<ContactPersonInfo>) result;
		if (tDataList.getResult() == 0) {
			ToastUtil.show(contacts.context, tDataList.getErrorMsg());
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
