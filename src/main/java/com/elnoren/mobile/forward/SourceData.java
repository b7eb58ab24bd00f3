package com.elnoren.mobile.forward;

import com.elnoren.mobile.user.UserInfo;

/**
 * What is forwarded: its source type (18 for a cloud file), the item, and its author.
 */
public class SourceData {

    private int sourceType;
    private ForwardCloudFile forwardCloudFile;
    private UserInfo user;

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
