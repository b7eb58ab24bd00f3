/*
 * Serializable holder of a folder's id and name with plain getters and setters; being Serializable
 * lets a whole folder travel in a Bundle or Intent extra.
 */
package com.elnoren.mobile.resource;

import java.io.Serializable;

/**
 * A folder of the bookshelf: its id (cfid; -65281 is the recently viewed) and name.
 */
public class FolderInfo implements Serializable {

    private long cfid;
    private String folderName;

    public long getCfid() {
        return cfid;
    }

    public void setCfid(long cfid) {
        this.cfid = cfid;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
