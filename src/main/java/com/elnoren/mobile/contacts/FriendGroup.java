/*
 * Identity rests on the id alone: name and count take no part. So a reloaded group with a new
 * count equals the old one and has the same hash.
 */
package com.elnoren.mobile.contacts;

/**
 * A group of friends; two groups are equal when their ids are.
 */
public class FriendGroup {

    private String id;
    private String name;
    private int count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FriendGroup && id != null && id.equals(((FriendGroup) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
