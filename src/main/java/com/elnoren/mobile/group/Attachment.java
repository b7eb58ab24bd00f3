/*
 * Serializable holder for one topic attachment: a numeric type plus one field for each kind of
 * payload. It has getters only, no setters. Java serialization of an Attachment also writes every
 * non-null payload, so each payload object must itself be serializable at runtime.
 */
package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * Something attached to a topic, by its type: a subject, a bookshelf resource, a cloud file, a course chat, a red packet.
 */
public class Attachment implements Serializable {

    /**
     * ForwardHelper prints this number into the share text for each attachment.
     */
    private int attachmentType;
    private AttSubject att_subject;
    private com.elnoren.mobile.resource.AttResource att_resource;
    private com.elnoren.mobile.clouddisk.CloudDiskFile att_clouddisk;
    private com.elnoren.mobile.chat.AttChatCourse att_chat_course;
    /**
     * Typed as plain Object, so callers must check or cast it themselves.
     */
    private Object att_red_packet;

    public int getAttachmentType() {
        return attachmentType;
    }

    public AttSubject getAtt_subject() {
        return att_subject;
    }

    public com.elnoren.mobile.resource.AttResource getAtt_resource() {
        return att_resource;
    }

    public com.elnoren.mobile.clouddisk.CloudDiskFile getAtt_clouddisk() {
        return att_clouddisk;
    }

    public com.elnoren.mobile.chat.AttChatCourse getAtt_chat_course() {
        return att_chat_course;
    }

    public Object getAtt_red_packet() {
        return att_red_packet;
    }
}
