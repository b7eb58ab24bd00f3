package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * Works like the avatar listener but is attached to the author name.
 */
class ReplyAuthorClickListener implements View.OnClickListener {
	final int uid;
	final ReplyListAdapter adapter;

	ReplyAuthorClickListener(ReplyListAdapter paramReplyListAdapter, int paramInt) {
		this.adapter = paramReplyListAdapter;
		this.uid = paramInt;
	}

	public void onClick(View v) {
		this.adapter.openUserProfile(this.uid);
	}
}
