/*
 * Parsed by Gson from the chat status answer in CourseDataHelper.getLessonStatus.
 */
package com.elnoren.fanya.common.model;

/**
 * A class chat's status: with result 1, status 0 means a new chat may start, under ctId.
 */
public class LessonStatus {

    public int result;
    public int status;
    public String ctId;
}
