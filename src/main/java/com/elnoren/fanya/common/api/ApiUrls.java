package com.elnoren.fanya.common.api;

import com.elnoren.fanya.common.ServerConfig;

/**
 * The course side's URLs, all built on ServerConfig.baseUrl.
 */
public class ApiUrls {

    /** The web page where a teacher creates a course. */
    public static String getCreateCourseUrl() {
        return ServerConfig.baseUrl + "course/create";
    }
}
