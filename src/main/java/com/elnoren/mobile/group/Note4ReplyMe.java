/*
 * Read-only note or notice reference attached to a ReplyMe: author id and name, title and content.
 */
package com.elnoren.mobile.group;

/**
 * A note or a notice a reply was written on.
 */
public class Note4ReplyMe {

    private int creater_id;
    private String creater_name;
    private String title;
    private String content;

    public int getCreater_id() {
        return creater_id;
    }

    public String getCreater_name() {
        return creater_name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
