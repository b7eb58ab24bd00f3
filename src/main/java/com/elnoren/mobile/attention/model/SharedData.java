/*
 * A read-only model with getters only; uid is a long here, while the URL builders take uids as
 * strings.
 */
package com.elnoren.mobile.attention.model;

/**
 * A user who shares resources, and how many.
 */
public class SharedData {

    private long uid;
    private String uname;
    private int count;

    public long getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public int getCount() {
        return count;
    }
}
