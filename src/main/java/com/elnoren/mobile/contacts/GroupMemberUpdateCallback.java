/*
 * Reports a group-member update through FriendRemoteApi.showResultToast, then forwards the same
 * TMsg to an optional listener.
 */
package com.elnoren.mobile.contacts;

import com.fanzhou.task.TaskListener;
import com.fanzhou.task.TaskListenerAdapter;
import com.fanzhou.to.TMsg;

/**
 * Shows the server's message about the member changes, then hands the TMsg to the wrapped
 * listener.
 */
class GroupMemberUpdateCallback extends TaskListenerAdapter {

	final FriendRemoteApi contacts;
	final TaskListener callback;

	GroupMemberUpdateCallback(FriendRemoteApi contacts, TaskListener callback) {
		this.contacts = contacts;
		this.callback = callback;
	}

	@Override
	public void onPostExecute(Object result) {
		// The toast always comes before the listener runs, whatever the result.
		contacts.showResultToast((TMsg<String>) result);
		if (callback != null) {
			callback.onPostExecute(result);
		}
	}
}
