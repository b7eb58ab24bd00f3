/*
 * Opens TopicListActivity for the circle of the clicked reply, passing the circle's id and name in
 * a Bundle under the "args" extra.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.group.ReplyMe;

/**
 * The "from" line of a topic naming the user: opens that group's topics.
 */
class TopicSourceClickListener implements View.OnClickListener {
    final ReplyListAdapter adapter;
    final ReplyMe replyMe;

    TopicSourceClickListener(ReplyListAdapter adapter, ReplyMe replyMe) {
        this.adapter = adapter;
        this.replyMe = replyMe;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The empty-string prefix turns the circle id into text, because the id is put in the
        // Bundle as a string whatever type getcId returns.
        args.putString("groupId", "" + replyMe.getCircle().getcId());
        args.putString("name", replyMe.getCircle().getcName());
        adapter.context.startActivity(new Intent(adapter.context, TopicListActivity.class).putExtra("args", args));
    }
}
