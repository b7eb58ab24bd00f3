/*
 * A Serializable model that Gson fills; getCourseStatus replaces its course after parsing, and
 * CourseState holds the current one.
 */
package com.elnoren.fanya.common.model;

import java.io.Serializable;

/**
 * A class of a course, with the course it studies: its discussion group (bbsid), chat, whether it
 * has started (and when), its state (1: review mode), what it shows, and its students.
 */
public class Clazz implements Serializable {

    public String id;
    public String name;
    /**
     * getCourseStatus fills this from the separate "course" object, while loadClazz keeps whatever
     * the class JSON holds.
     */
    public Course course;
    public String bbsid;
    public String chatid;
    public boolean isstart;
    public long begindate;
    public int isthirdaq;
    public boolean showThesis;
    public int state;
    public int visiblescore;
    public int studentcount;
}
