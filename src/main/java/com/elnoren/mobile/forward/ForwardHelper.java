/*
 * Builds a plain-text share for a topic and shows the system chooser. The subject is the topic
 * body's title. The text is the body's text followed by one bracketed line per given attachment,
 * with its attachment type. Only the topic and the attachment list are read: the type argument and
 * the rest of the source are not used.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;

import java.util.ArrayList;

/**
 * Forwards a topic, or some of its attachments, through Android's share: the topic's title as the
 * subject, its text and each attachment's type as the text.
 */
public class ForwardHelper {

    public static void forward(Context context, int type, SourceData source, ArrayList<Attachment> attachments) {
        Topic topic = source.getTopic();
        // Seeds the builder with an empty string when the body has no text, because new
        // StringBuilder(null) throws. The topic and its body must both be non-null.
        StringBuilder text = new StringBuilder(topic.getTopicBody().getText_content() == null ? "" : topic.getTopicBody().getText_content());
        for (Attachment attachment : attachments) {
            // Appends one line per attachment, in list order, so the list must not be null.
            // Example: body "hi" with attachments of types 2 and 5 gives "hi\n[附件2]\n[附件5]".
            text.append("\n[附件").append(attachment.getAttachmentType()).append(']');
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, topic.getTopicBody().getTitle())
                .putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        context.startActivity(Intent.createChooser(intent, "转发"));
    }
}
