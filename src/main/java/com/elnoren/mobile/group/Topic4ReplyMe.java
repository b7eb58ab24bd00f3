/*
 * Read-only topic reference inside a ReplyMe: author id and name, title, text, time, and two
 * separate image lists.
 */
package com.elnoren.mobile.group;

import java.util.List;

/**
 * The topic a reply belongs to, or that names the user: its author, title, text and images.
 */
public class Topic4ReplyMe {

    private int creater_id;
    private String name;
    private String tTitle;
    private String content;
    private long create_time;
    /**
     * img_data and content_imgs are two distinct lists of the same type. Neither is filled from
     * the other.
     */
    private List<TopicImage> img_data;
    private List<TopicImage> content_imgs;

    public int getCreater_id() {
        return creater_id;
    }

    public String getName() {
        return name;
    }

    public String gettTitle() {
        return tTitle;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public List<TopicImage> getContent_imgs() {
        return content_imgs;
    }
}
