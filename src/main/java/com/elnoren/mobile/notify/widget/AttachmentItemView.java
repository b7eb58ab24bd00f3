/*
 * Inflates its own layout into itself and keeps the header, footer and attachment holder as public
 * fields for callers to adjust. bindAttachment builds a fresh content view on each call and hands
 * it to the holder: a course chat gets its own view, and any other attachment gets a text line
 * built by describe.
 */
package com.elnoren.mobile.notify.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.widget.ChatCourseView;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;

/**
 * An attachment of a topic: a header, the attachment (a course chat, or a line naming it), a footer.
 */
public class AttachmentItemView extends LinearLayout {

    public View headerView;
    public View footerView;
    public ViewAttachment attachmentView;

    public AttachmentItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_attachment_item, this, true);
        headerView = findViewById(R.id.attachmentHeader);
        footerView = findViewById(R.id.attachmentFooter);
        attachmentView = (ViewAttachment) findViewById(R.id.viewAttachment);
    }

    /** Shows the attachment; with the content clickable, it takes taps and long presses. */
    public void bindAttachment(Attachment attachment, boolean clickable) {
        View content;
        // A course chat wins over every other kind, even when other attachment fields are also
        // set.
        if (attachment.getAtt_chat_course() != null) {
            content = new ChatCourseView(getContext(), attachment.getAtt_chat_course());
        } else {
            TextView line = new TextView(getContext());
            line.setText(describe(attachment));
            line.setTextColor(0xFF333333);
            content = line;
        }
        // Padding is in pixels; the light grey background and the clickability apply to both kinds
        // of content.
        content.setPadding(16, 16, 16, 16);
        content.setBackgroundColor(0xFFF2F2F2);
        content.setClickable(clickable);
        attachmentView.setContent(content);
    }

    private static String describe(Attachment attachment) {
        // The first non-null field wins, in this order: cloud disk, resource, subject, red packet.
        // For example, an attachment with both a cloud disk and a resource is labelled by its
        // cloud-disk name. A subject of category 0 shows its subject title; any other category
        // shows its chapter title.
        if (attachment.getAtt_clouddisk() != null) {
            return "云盘文件：" + attachment.getAtt_clouddisk().getName();
        } else if (attachment.getAtt_resource() != null) {
            return "文件夹：" + attachment.getAtt_resource().getName();
        } else if (attachment.getAtt_subject() != null) {
            return "课程内容：" + (attachment.getAtt_subject().getCategory() == 0
                    ? attachment.getAtt_subject().getSubjectTitle() : attachment.getAtt_subject().getChapterTitle());
        }
        return attachment.getAtt_red_packet() != null ? "红包" : "附件";
    }
}
