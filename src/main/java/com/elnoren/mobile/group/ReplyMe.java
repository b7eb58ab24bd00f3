/*
 * Read-only record of one item written to the user: its own text, attachments, named users and
 * images, plus references to what it answers and where it sits. It has getters only, so nothing
 * shown changes a record after it is filled. The nested holders (reply, topic, note, notice,
 * circle, notebook) are separate read-only classes, and any of them may be null when it does not
 * apply.
 */
package com.elnoren.mobile.group;

import java.util.List;

/**
 * Something written to the user: a reply (replyType 1 on a topic, 2 on a note, 3 on a notice) or a
 * topic naming the user (4), with what it answers and where it was written.
 */
public class ReplyMe {

    private int isRead;
    private int replyType;
    private int type;
    /**
     * replyCon and content are two separate text fields. Neither is derived from the other.
     */
    private String replyCon;
    private String content;
    /**
     * Uses the same Attachment class as topics. It may be null when the item has no attachments.
     */
    private List<Attachment> replyAttachment;
    private List<User4AtMe> users;
    private List<TopicImage> img_data;
    private Reply4ReplyMe reply;
    private Topic4ReplyMe topic;
    /**
     * note and notice share the type Note4ReplyMe, so the field that holds a value, not its class,
     * tells the two apart.
     */
    private Note4ReplyMe note;
    private Note4ReplyMe notice;
    private Circle4ReplyMe circle;
    private Notebook4ReplyMe notebook;
    private int replyUid;
    private String logo;
    private String replyName;
    /**
     * Declared as an int here while Topic keeps createrId as a long; comparing the two widens the
     * int.
     */
    private int creater_id;
    private String photo;
    private String creater_name;
    private String createrFacility;
    /**
     * A long, like the create_time fields of Topic and TopicBody.
     */
    private long create_time;

    public int getIsRead() {
        return isRead;
    }

    public int getReplyType() {
        return replyType;
    }

    public int getType() {
        return type;
    }

    public String getReplyCon() {
        return replyCon;
    }

    public String getContent() {
        return content;
    }

    public List<Attachment> getReplyAttachment() {
        return replyAttachment;
    }

    public List<User4AtMe> getUsers() {
        return users;
    }

    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public Reply4ReplyMe getReply() {
        return reply;
    }

    public Topic4ReplyMe getTopic() {
        return topic;
    }

    public Note4ReplyMe getNote() {
        return note;
    }

    public Note4ReplyMe getNotice() {
        return notice;
    }

    public Circle4ReplyMe getCircle() {
        return circle;
    }

    public Notebook4ReplyMe getNotebook() {
        return notebook;
    }

    public int getReplyUid() {
        return replyUid;
    }

    public String getLogo() {
        return logo;
    }

    public String getReplyName() {
        return replyName;
    }

    public int getCreater_id() {
        return creater_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCreater_name() {
        return creater_name;
    }

    public String getCreaterFacility() {
        return createrFacility;
    }

    public long getCreate_time() {
        return create_time;
    }
}
