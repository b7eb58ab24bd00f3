/*
 * Serializable subject reference with getters only. Its fields are read as they were filled, and
 * nothing shown can change them afterwards.
 */
package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * A course subject or chapter an attachment refers to: category 0 a subject, 1 a chapter.
 */
public class AttSubject implements Serializable {

    /**
     * An int, so it reads as 0 when never filled.
     */
    private int category;
    private String subjectTitle;
    private String chapterTitle;

    public int getCategory() {
        return category;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }
}
