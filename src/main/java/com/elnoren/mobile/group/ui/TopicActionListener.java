/*
 * Turns each TopicView callback into a TopicActivity call. Most pass a fixed action word to act
 * with no text, refresh calls load, and repost builds a SourceData around the current topic for
 * ForwardHelper. Edit takes two steps: onEdit shows a dialog holding an EditText, and this class,
 * as the dialog's click listener, sends that text as the "edit" action.
 */
package com.elnoren.mobile.group.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.elnoren.mobile.forward.ForwardHelper;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;

import java.util.ArrayList;

/**
 * The topic screen's answer to each TopicView call: the server does delete, hide, top, untop,
 * move, report, praise and edit (whose text the user writes); forward shares the topic; refresh
 * loads it again. Taps on the body and title only report what was tapped.
 */
class TopicActionListener implements TopicView.TopicBodyListener, DialogInterface.OnClickListener {
    final TopicActivity activity;
    /**
     * Holds the field of the last edit dialog shown. onClick reads it, so onEdit must have set it
     * first.
     */
    private EditText editText;

    TopicActionListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBodyClick() {
    }

    @Override
    public void onTitleClick(boolean canEdit) {
    }

    @Override
    public void onDelete() {
        activity.act("delete", null);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTop() {
        activity.act("top", null);
    }

    @Override
    public void onUntop() {
        activity.act("untop", null);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onEdit() {
        editText = new EditText(activity);
        editText.setId(android.R.id.edit);
        Topic topic = activity.topic;
        // Before the topic has loaded, the field starts empty.
        editText.setText(topic == null ? "" : topic.getTopicBody().getText_content());
        new AlertDialog.Builder(activity).setTitle("编辑话题").setView(editText)
                .setNegativeButton("取消", null).setPositiveButton("保存", this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button has this listener, so which is not checked; the cancel button
        // just closes the dialog.
        activity.act("edit", editText.getText().toString());
    }

    @Override
    public void onFavorite() {
        activity.act("praise", null);
    }

    @Override
    public void onRepost() {
        SourceData source = new SourceData();
        source.setSourceType(1);
        source.setTopic(activity.topic);
        // No attachments are passed, only the topic set on the source.
        ForwardHelper.forward(activity, 1, source, new ArrayList<Attachment>());
    }

    @Override
    public void onReport() {
        activity.act("report", null);
    }

    @Override
    public void onHide() {
        activity.act("hide", null);
    }

    @Override
    public void onRefresh() {
        activity.load();
    }

    @Override
    public void onMove() {
        activity.act("move", null);
    }
}
