/*
 * Serializable user name for one praise, listed in TopicBody.praise_users.
 */
package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * A user who praised a topic.
 */
public class PraiseUser implements Serializable {

    private String uname;

    public String getUname() {
        return uname;
    }
}
