/*
 * Read-only quoted reply inside a ReplyMe. Author and text each come in two fields. A reader picks
 * the pair that fits the reply's kind: name and rContent, or creater_name and content. The unused
 * pair may be null.
 */
package com.elnoren.mobile.group;

import java.util.List;

/**
 * The reply a reply answers: its author (name for topics, creater_name for notes and notices),
 * its text (rContent for topics, content for notes and notices) and its images.
 */
public class Reply4ReplyMe {

    private String name;
    private String rContent;
    private String creater_name;
    private String content;
    /**
     * Images of the quoted reply, in the same TopicImage form that topics use.
     */
    private List<TopicImage> img_data;

    public String getName() {
        return name;
    }

    public String getrContent() {
        return rContent;
    }

    public String getCreater_name() {
        return creater_name;
    }

    public String getContent() {
        return content;
    }

    public List<TopicImage> getImg_data() {
        return img_data;
    }
}
