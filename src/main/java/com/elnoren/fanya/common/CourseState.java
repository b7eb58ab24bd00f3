/*
 * Static holders shared app-wide; CourseDataHelper.getCourseStatus writes both together after a
 * successful status request.
 */
package com.elnoren.fanya.common;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;

/**
 * The course page open now: its course and class.
 */
public class CourseState {

    public static Course course;
    public static Clazz clazz;
}
