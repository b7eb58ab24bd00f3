/*
 * Filled by CourseDataHelper.createFolder, which always assigns message.
 */
package com.elnoren.fanya.common.api;

/**
 * Whether a request worked, and the server's message.
 */
public class ApiResult {

    public boolean success;
    public String message;
}
