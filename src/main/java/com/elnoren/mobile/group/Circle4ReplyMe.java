/*
 * Read-only group reference (id and name) attached to a ReplyMe.
 */
package com.elnoren.mobile.group;

/**
 * The group a reply was written in.
 */
public class Circle4ReplyMe {

    private int cId;
    private String cName;

    public int getcId() {
        return cId;
    }

    public String getcName() {
        return cName;
    }
}
