/*
 * Wraps a caller's listener for a friend-info request, adds a toast on failure, then passes the
 * same result object on.
 */
package com.elnoren.mobile.contacts;

import com.fanzhou.task.TaskListener;
import com.fanzhou.task.TaskListenerAdapter;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtil;

/**
 * Shows the server error message when the friend info can't be had, then hands the TMsg, whose
 * msg is the info's JSON text, to the wrapped listener.
 */
class FriendInfoCallback extends TaskListenerAdapter {

	final FriendRemoteApi contacts;
	final TaskListener callback;

	FriendInfoCallback(FriendRemoteApi contacts, TaskListener callback) {
		this.contacts = contacts;
		this.callback = callback;
	}

	@Override
	public void onPostExecute(Object result) {
		TMsg<String> tMsg = (TMsg<String>) result;
		// Only result 0 shows the toast; other values pass through with no toast.
		if (tMsg.getResult() == 0) {
			ToastUtil.show(contacts.context, tMsg.getErrorMsg());
		}
		// The caller's listener is optional.
		if (callback != null) {
			callback.onPostExecute(result);
		}
	}
}
