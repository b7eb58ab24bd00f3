/*
 * A Serializable Gson model of a chapter; status comes from the server, and CourseDataHelper
 * derives showStatus from it.
 */
package com.elnoren.fanya.common.model;

import java.io.Serializable;

/**
 * A chapter: layer 1 is a part, deeper layers are chapters. status is "open", "task" (after the
 * tasks before it), "time" (from begintime), "close" or "hide"; jobs done of jobs per student.
 */
public class Knowledge implements Serializable {

    public String id;
    public String name;
    public String label;
    public int layer;
    public String status;
    public long begintime;
    public int jobcount;
    public int jobfinishcount;
    /**
     * Set by CourseDataHelper.setShowStatus after parsing, overwriting anything Gson read.
     */
    private KnowledgeShowStatus showStatus;

    public KnowledgeShowStatus getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(KnowledgeShowStatus showStatus) {
        this.showStatus = showStatus;
    }
}
