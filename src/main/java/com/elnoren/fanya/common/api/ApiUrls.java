/*
 * Builds the course side's server and web-page addresses as plain strings. A few methods take
 * their ids as arguments and join them in; the rest return format strings that the caller fills
 * with String.format, passing as many ids as there are %s. The private page helper builds every
 * web-page format under "page/", while the server calls are written out in full under "course/".
 * Ids are put in exactly as given, with no encoding here.
 */
package com.elnoren.fanya.common.api;

import com.elnoren.fanya.common.ServerConfig;

/**
 * The course side's URLs, all built on ServerConfig.baseUrl. Those that end in "Url()" with %s
 * are formats for String.format, their ids in the order named.
 */
public class ApiUrls {

    /**
     * Adds one name=%s pair per parameter, the first after '?' and the rest after '&';
     * page("work", "courseid", "clazzid") gives baseUrl + "page/work?courseid=%s&clazzid=%s", so
     * String.format must get the ids in the order of the names. With no parameters the page name
     * stands alone, with no '?'.
     */
    private static String page(String name, String... params) {
        StringBuilder url = new StringBuilder(ServerConfig.baseUrl).append("page/").append(name);
        for (int i = 0; i < params.length; i++) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append("=%s");
        }
        return url.toString();
    }

    /** The web page where a teacher creates a course. */
    public static String getCreateCourseUrl() {
        return ServerConfig.baseUrl + "course/create";
    }

    /** Class id, course id, person id: the course's flags and chapters for the class. */
    public static String getCourseStatusUrl() {
        // CourseDataHelper.getCourseStatus fills this with the class id, the course id and the
        // signed-in uid.
        return ServerConfig.baseUrl + "course/status?clazzid=%s&courseid=%s&personid=%s";
    }

    /** Chat id: whether the class chat can start anew. */
    public static String getChatStatusUrl() {
        return ServerConfig.baseUrl + "course/chatstatus?chatid=%s";
    }

    /** The verify code of a chapter, checked for the class and person. */
    public static String getCheckCodeUrl(String clazzId, String knowledgeId, String code, String personId) {
        // Unlike the format methods, these join their arguments straight in, so a null id appears
        // in the URL as the text "null".
        return ServerConfig.baseUrl + "course/checkcode?clazzid=" + clazzId + "&knowledgeid=" + knowledgeId
                + "&code=" + code + "&personid=" + personId;
    }

    public static String getFlowerUrl(String courseId, String clazzId) {
        return ServerConfig.baseUrl + "course/flower?courseid=" + courseId + "&clazzid=" + clazzId;
    }

    /** A class with its course and chapters. */
    public static String getClazzUrl(String clazzId) {
        return ServerConfig.baseUrl + "course/clazz?clazzid=" + clazzId;
    }

    /**
     * NoticeFragment calls this with its courseId argument.
     */
    public static String getNoticesUrl(String courseId) {
        return ServerConfig.baseUrl + "course/notices?courseid=" + courseId;
    }

    /** Course id, class id. */
    public static String getCourseInfoUrl() {
        return page("courseinfo", "courseid", "clazzid");
    }

    /** Course id. */
    public static String getCoursePortalUrl() {
        return page("portal", "courseid");
    }

    /** Course id. */
    public static String getQuestionUrl() {
        return page("question", "courseid");
    }

    /** Course id, class id. */
    public static String getWorkUrl() {
        return page("work", "courseid", "clazzid");
    }

    /** Course id, class id. */
    public static String getExamUrl() {
        return page("exam", "courseid", "clazzid");
    }

    public static String getDatumUrl(String courseId) {
        // The only page URL filled here: String.format puts the course id into the single %s.
        return String.format(page("datum", "courseid"), courseId);
    }

    /** Course id, class id, person id, school. */
    public static String getThesisUrl() {
        return page("thesis", "courseid", "clazzid", "personid", "school");
    }

    /** Chat session id, school, chat id. */
    public static String getChatUrl() {
        return page("chat", "ctid", "school", "chatid");
    }

    /** Chat id: the class chat. */
    public static String getClassChatUrl() {
        return page("classchat", "chatid");
    }

    /** Course id, class id. */
    public static String homeworkUrl() {
        return page("homework", "courseid", "clazzid");
    }

    /** Course id, class id. */
    public static String statisticsUrl() {
        return page("statistics", "courseid", "clazzid");
    }

    /** Course id. */
    public static String editCourseUrl() {
        return page("editcourse", "courseid");
    }

    /** Course id, class id. */
    public static String examUrl() {
        // Builds the same format as getExamUrl.
        return page("exam", "courseid", "clazzid");
    }

    /** Course id, chapter id. */
    public static String publishUrl() {
        return page("publish", "courseid", "knowledgeid");
    }

    /** Class id, course id, person id. */
    public static String chapterListUrl() {
        // The same path as getClazzUrl with two more parameters, returned as a format.
        return ServerConfig.baseUrl + "course/clazz?clazzid=%s&courseid=%s&personid=%s";
    }
}
