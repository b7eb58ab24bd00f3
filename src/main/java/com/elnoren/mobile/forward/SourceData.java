/*
 * Carries one forwarded item to the forward code. ForwardHelper reads only topic, and ForwardUtil
 * reads only forwardCloudFile. The caller fills the field that matches the forward method it will
 * call; the other field may stay null.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.user.UserInfo;

/**
 * What is forwarded: its source type (18 for a cloud file), the item, and its author.
 */
public class SourceData {

    /**
     * Has a setter and no getter, so nothing shown here reads it back.
     */
    private int sourceType;
    private ForwardCloudFile forwardCloudFile;
    private UserInfo user;
    /**
     * Uses the fully qualified name; it is the same Topic class that ForwardHelper takes from
     * getTopic.
     */
    private com.elnoren.mobile.group.Topic topic;

    public com.elnoren.mobile.group.Topic getTopic() {
        return topic;
    }

    public void setTopic(com.elnoren.mobile.group.Topic topic) {
        this.topic = topic;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public ForwardCloudFile getForwardCloudFile() {
        return forwardCloudFile;
    }

    public void setForwardCloudFile(ForwardCloudFile forwardCloudFile) {
        this.forwardCloudFile = forwardCloudFile;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
