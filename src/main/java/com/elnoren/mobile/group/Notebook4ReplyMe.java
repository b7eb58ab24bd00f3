/*
 * Read-only notebook reference (cid and name) attached to a ReplyMe.
 */
package com.elnoren.mobile.group;

/**
 * The notebook of a note a reply was written on.
 */
public class Notebook4ReplyMe {

    private String cid;
    private String name;

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }
}
