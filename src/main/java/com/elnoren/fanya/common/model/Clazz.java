package com.elnoren.fanya.common.model;

/**
 * A class of a course, with the course it studies.
 */
public class Clazz {

    public String id;
    public String name;
    public Course course;
}
