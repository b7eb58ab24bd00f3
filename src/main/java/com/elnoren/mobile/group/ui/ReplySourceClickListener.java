package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.note.ui.NoteListResultActivity;
import com.elnoren.mobile.notify.ui.NoticeListActivity;

class ReplySourceClickListener implements View.OnClickListener {
	final ReplyMe replyMe;
	final ReplyListAdapter adapter;

	ReplySourceClickListener(ReplyListAdapter paramReplyListAdapter, ReplyMe paramReplyMe) {
		this.adapter = paramReplyListAdapter;
		this.replyMe = paramReplyMe;
	}

	/**
	 * Type 0 is treated as 1. Type 1 opens the circle's topic list, 2 the notebook's note list and
	 * 3 the notice list. Type 4 does nothing.
	 */
	public void onClick(View v) {
		int type = replyMe.getReplyType();
		if (type == 0) {
			type = 1;
		}
		if (type == 1) {
			Intent localIntent = new Intent(adapter.context,
					TopicListActivity.class);
			Bundle localBundle = new Bundle();
			localBundle.putInt("from", 7);
			// The group id is passed as a String, e.g. 12 becomes "12", alongside the circle name.
			localBundle.putString("groupId", "" + replyMe.getCircle().getcId());
			localBundle.putString("name", replyMe.getCircle().getcName());
			localIntent.putExtra("args", localBundle);
			adapter.context.startActivity(localIntent);
		} else if (type == 2) {
			Bundle localBundle = new Bundle();
			localBundle.putString("noteBookCid", replyMe.getNotebook().getCid());
			localBundle
					.putString("noteBookName", replyMe.getNotebook().getName());
			Intent localIntent2 = new Intent(adapter.context,
					NoteListResultActivity.class);
			localIntent2.putExtra("args", localBundle);
			adapter.context.startActivity(localIntent2);
		} else if (type == 3) {
			Intent localIntent = new Intent(adapter.context,
					NoticeListActivity.class);
			adapter.context.startActivity(localIntent);
		}
	}
}
