/*
 * Read-only name of one user listed in ReplyMe.users.
 */
package com.elnoren.mobile.group;

/**
 * A user named with "@" in a reply.
 */
public class User4AtMe {

    private String name;

    public String getName() {
        return name;
    }
}
