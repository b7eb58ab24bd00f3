package com.elnoren.fanya.common.model;

import java.util.List;

/**
 * A course, with the classes that study it.
 */
public class Course {

    public String id;
    public String name;
    public List<Clazz> clazzList;
}
