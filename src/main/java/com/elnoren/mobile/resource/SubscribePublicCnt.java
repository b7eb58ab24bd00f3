/*
 * Read-only name and count with no setters; values arrive through field-level decoding such as
 * Gson's.
 */
package com.elnoren.mobile.resource;

/**
 * A public account the user subscribes to, with its count of new items.
 */
public class SubscribePublicCnt {

    private String name;
    private int cnt;

    public String getName() {
        return name;
    }

    public int getCnt() {
        return cnt;
    }
}
