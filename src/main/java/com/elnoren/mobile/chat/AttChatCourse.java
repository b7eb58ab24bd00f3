/*
 * A Serializable chat-course model; only liveStatus has a setter.
 */
package com.elnoren.mobile.chat;

import java.io.Serializable;

/**
 * A course chat attached to a topic; type 4 is live, with its live parameters and status.
 */
public class AttChatCourse implements Serializable {

    private String courseName;
    private int type;
    private com.elnoren.mobile.live.LiveParams liveParams;
    private int liveStatus;

    public String getCourseName() {
        return courseName;
    }

    public int getType() {
        return type;
    }

    public com.elnoren.mobile.live.LiveParams getLiveParams() {
        return liveParams;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    /**
     * ChatCourseView reads liveStatus only when it is built, so a later change here does not
     * redraw a view that already exists.
     */
    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }
}
