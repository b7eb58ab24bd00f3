/*
 * Click handler for a reply row's source line; it opens a screen chosen by the item's reply type,
 * where type 0 counts as 1. Type 1 opens the circle's topic list with the circle id, sent as a
 * string, and the circle name. Type 2 opens the notebook's note list by its id and name. Type 3
 * opens the notice list. Any other type, including 4, starts nothing.
 */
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

	ReplySourceClickListener(ReplyListAdapter adapter, ReplyMe replyMe) {
		this.adapter = adapter;
		this.replyMe = replyMe;
	}

	public void onClick(View v) {
		int type = replyMe.getReplyType();
		if (type == 0) {
			type = 1;
		}
		if (type == 1) {
			Intent intent = new Intent(adapter.context,
					TopicListActivity.class);
			Bundle args = new Bundle();
			args.putInt("from", 7);
			args.putString("groupId", "" + replyMe.getCircle().getcId());
			args.putString("name", replyMe.getCircle().getcName());
			intent.putExtra("args", args);
			adapter.context.startActivity(intent);
		} else if (type == 2) {
			Bundle args = new Bundle();
			args.putString("noteBookCid", replyMe.getNotebook().getCid());
			args
					.putString("noteBookName", replyMe.getNotebook().getName());
			Intent intent = new Intent(adapter.context,
					NoteListResultActivity.class);
			intent.putExtra("args", args);
			adapter.context.startActivity(intent);
		} else if (type == 3) {
			Intent intent = new Intent(adapter.context,
					NoticeListActivity.class);
			adapter.context.startActivity(intent);
		}
	}
}
