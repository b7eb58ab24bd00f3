/*
 * Hands a finished UrlCheckTask's page id to its owner's callback.
 */
package com.elnoren.mobile.group.ui;

class ResultDispatchTask implements Runnable {
	UrlCheckTask task;

	ResultDispatchTask(UrlCheckTask task) {
		this.task = task;
	}

	public void run() {
		this.task.owner.callback.onResult(this.task.pageId);
	}
}
