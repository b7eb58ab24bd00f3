/*
 * Pairs a cloud file with an id and a text; ForwardUtil reads the file's name as the share subject
 * and the content as the share text.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.clouddisk.CloudDiskFile;

/**
 * A cloud file being forwarded, with its description as JSON text.
 */
public class ForwardCloudFile {

    private CloudDiskFile cloudFile;
    private String id;
    /**
     * Passed unchanged as the share text by ForwardUtil; a null here puts a null text extra into
     * the share intent.
     */
    private String content;

    public CloudDiskFile getCloudFile() {
        return cloudFile;
    }

    public void setCloudFile(CloudDiskFile cloudFile) {
        this.cloudFile = cloudFile;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
