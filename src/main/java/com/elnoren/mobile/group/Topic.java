/*
 * Serializable topic. It holds a TopicBody, a UserAuth wrapping the OperationAuth flags, and its
 * own top-level copies of fields that TopicBody also carries. The two copies are separate fields,
 * and no code shown copies one into the other, so a setter here leaves the body unchanged.
 * ForwardHelper reads its title and text from topicBody, not from these top-level fields. The
 * owning Group is held in a transient field so that Java serialization still works.
 */
package com.elnoren.mobile.group;

import java.io.Serializable;
import java.util.List;

/**
 * A topic of a group: its body, what the user may do with it (userAuth), and its own copy of the main fields.
 */
public class Topic implements Serializable {

    /**
     * Distinct from topicBody's title. Changing it does not change the subject ForwardHelper
     * shares.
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
    /**
     * Has a setter and no getter.
     */
    private String shareUrl;
    private int reply_count;
    private int type;
    private int top;
    /**
     * Must be non-null before ForwardHelper.forward, which dereferences it straight away.
     */
    private TopicBody topicBody;
    private UserAuth userAuth;
    private List<TopicImage> content_imgs;
    /**
     * The top-level text. TopicBody keeps its own text in text_content.
     */
    private String content;
    private List<Attachment> attachment;
    /**
     * Transient because Group implements only Parcelable, not Serializable; without it,
     * serializing a Topic whose group is set would throw NotSerializableException. After
     * deserialization this field is null and must be set again through setGroup.
     */
    private transient Group group;

    public TopicBody getTopicBody() {
        return topicBody;
    }

    public UserAuth getUserAuth() {
        return userAuth;
    }

    public List<TopicImage> getContent_imgs() {
        return content_imgs;
    }

    public int getChoice() {
        return choice;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getCreaterFacility() {
        return createrFacility;
    }

    public String getCreaterName() {
        return createrName;
    }

    public long getCreaterId() {
        return createrId;
    }

    public long getId() {
        return id;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public int getIsRepost() {
        return isRepost;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public int getReadPersonCount() {
        return readPersonCount;
    }

    public int getReply_count() {
        return reply_count;
    }

    public int getTop() {
        return top;
    }

    public int getType() {
        return type;
    }

    public Group getGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    /**
     * Stores the given list itself; later changes to that list show through getAttachment.
     */
    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }

    public void setTopicBody(TopicBody topicBody) {
        this.topicBody = topicBody;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_imgs(List<TopicImage> content_imgs) {
        this.content_imgs = content_imgs;
    }

    public void setCreaterId(long createrId) {
        this.createrId = createrId;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setCreaterFacility(String createrFacility) {
        this.createrFacility = createrFacility;
    }

    public void setIsRepost(int isRepost) {
        this.isRepost = isRepost;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReadPersonCount(int readPersonCount) {
        this.readPersonCount = readPersonCount;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /** What the user may do with the topic. */
    public static class UserAuth implements Serializable {
        /**
         * OperationAuth is Serializable, like this class, so a whole Topic can be written by Java
         * serialization down to these flags. It may be null, and there is no setter.
         */
        private OperationAuth operationAuth;

        public OperationAuth getOperationAuth() {
            return operationAuth;
        }
    }
}
