/*
 * A Serializable Gson model whose chapterList, when present, gets its show states set by
 * CourseDataHelper before use.
 */
package com.elnoren.fanya.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A course: its classes and chapters, whether it can be studied, and what it shows.
 */
public class Course implements Serializable {

    public String id;
    public String name;
    public String imageurl;
    public boolean canStudy;
    public boolean showWork;
    public boolean showExam;
    public ArrayList<Clazz> clazzList;
    /**
     * May be null; setShowStatus then skips it.
     */
    public ArrayList<Knowledge> chapterList;
}
