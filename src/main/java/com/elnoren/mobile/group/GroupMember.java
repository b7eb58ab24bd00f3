/*
 * Read-only record of one group member: user id, display name and an int admin flag.
 */
package com.elnoren.mobile.group;

/**
 * A member of a group: the user, and whether the user is one of the group's admins.
 */
public class GroupMember {

    private String uid;
    private String name;
    /**
     * An int flag, 0 when never filled.
     */
    private int admin;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public int getAdmin() {
        return admin;
    }
}
