/*
 * Serializable body of a topic. It holds its author, counters and flags, text, images, attachments
 * and praising users, and for a forwarded topic the source author and circle. It implements
 * Serializable, and each of its list element types (TopicImage, Attachment, PraiseUser) does too,
 * so a Topic that contains a body can be written whole. Some fields have both a getter and a
 * setter. Others have only one of them (shareUrl, choice and reply_count are write-only;
 * updateText, attachment, praise_users and the source fields are read-only). So what a caller can
 * change depends on the field.
 */
package com.elnoren.mobile.group;

import java.io.Serializable;
import java.util.List;

/**
 * The body of a topic: its author, text, images, attachments, praises, and for a forwarded topic (type) where it came from.
 */
public class TopicBody implements Serializable {

    /**
     * ForwardHelper sends this as the share subject.
     */
    private String title;
    private int choice;
    private long create_time;
    private String createrFacility;
    private String createrName;
    private long createrId;
    private long id;
    private int isPraise;
    private int isRepost;
    private String photo;
    private int praise_count;
    private int readPersonCount;
    private String shareUrl;
    private int reply_count;
    /**
     * ints here default to 0 when never filled, so an unset type or top reads as 0.
     */
    private int type;
    private int top;
    /**
     * May be null. ForwardHelper then starts its share text from an empty string.
     */
    private String text_content;
    private String updateText;
    private List<TopicImage> img_data;
    /**
     * Read-only here, while Topic has its own attachment list with a setter. Each list is
     * separate.
     */
    private List<Attachment> attachment;
    /**
     * PraiseUser is Serializable, so this list does not stop the body from being serialized.
     */
    private List<PraiseUser> praise_users;
    private String source_createrName;
    private String source_circleName;
    /**
     * A long, matching createrId. The three source fields have no setters, so they keep the values
     * the object was filled with.
     */
    private long source_createrId;

    public int getReadPersonCount() {
        return readPersonCount;
    }

    public long getCreaterId() {
        return createrId;
    }

    public String getTitle() {
        return title;
    }

    public String getText_content() {
        return text_content;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCreaterName() {
        return createrName;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getCreaterFacility() {
        return createrFacility;
    }

    public String getUpdateText() {
        return updateText;
    }

    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public int getType() {
        return type;
    }

    public String getSource_createrName() {
        return source_createrName;
    }

    public String getSource_circleName() {
        return source_circleName;
    }

    public long getSource_createrId() {
        return source_createrId;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public int getTop() {
        return top;
    }

    public List<PraiseUser> getPraise_users() {
        return praise_users;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public long getId() {
        return id;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setImg_data(List<TopicImage> img_data) {
        this.img_data = img_data;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setCreaterFacility(String createrFacility) {
        this.createrFacility = createrFacility;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public void setCreaterId(long createrId) {
        this.createrId = createrId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setIsRepost(int isRepost) {
        this.isRepost = isRepost;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public void setReadPersonCount(int readPersonCount) {
        this.readPersonCount = readPersonCount;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }
}
