/*
 * Click handler for a reply row's avatar; passes the user id fixed at bind time to the adapter's
 * profile opener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ReplyAvatarClickListener implements View.OnClickListener {
	final int uid;
	final ReplyListAdapter adapter;

	ReplyAvatarClickListener(ReplyListAdapter adapter,
			int uid) {
		this.adapter = adapter;
		this.uid = uid;
	}

	public void onClick(View v) {
		this.adapter.openUserProfile(this.uid);
	}
}
