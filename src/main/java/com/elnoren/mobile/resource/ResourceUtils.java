/*
 * Works in two steps. parseObject turns JSON text into a JsonObject, or into null for missing,
 * malformed or non-object text. parseContent then chooses a class from cataid by comparing it with
 * the ResourceCategory constants and lets Gson map the object onto that class. getContent simply
 * calls parseContent.
 */
package com.elnoren.mobile.resource;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Reads a resource's JSON content as the model its category holds.
 */
public class ResourceUtils {

    public static Object getContent(Resource resource) {
        return parseContent(resource);
    }

    /**
     * @return a Clazz (a class course, whose content holds its course) or a Course for a course,
     * an AppInfo for an app, a ResVideo, ResWeb or CloudDiskFile for those categories; null for
     * another category or content that is not a JSON object
     */
    public static Object parseContent(Resource resource) {
        JsonObject content = parseObject(resource.getContent());
        if (content == null) {
            return null;
        }
        String cataid = resource.getCataid();
        Class<?> type = null;
        if (ResourceCategory.COURSE_TYPE.equals(cataid)) {
            // Within the course category, the presence of a "course" member decides: {"course":
            // {...}} decodes as Clazz, and an object without that member decodes as Course.
            type = content.has("course") ? Clazz.class : Course.class;
        } else if (ResourceCategory.APP_TYPE.equals(cataid) || ResourceCategory.APP_ALT_TYPE.equals(cataid)) {
            type = AppInfo.class;
        } else if (ResourceCategory.VIDEO_TYPE.equals(cataid)) {
            type = ResVideo.class;
        } else if (ResourceCategory.WEB_READING_TYPE.equals(cataid)) {
            type = ResWeb.class;
        } else if (ResourceCategory.CLOUD_TYPE.equals(cataid)) {
            type = CloudDiskFile.class;
        }
        return type == null ? null : new Gson().fromJson(content, type);
    }

    /**
     * @return the creatorId of the content, or null when it has none
     */
    public static String parseCreatorId(String content) {
        JsonObject object = parseObject(content);
        // Example: {"creatorId": 42} gives "42", because getAsString also converts a number.
        return object == null || !object.has("creatorId") ? null : object.get("creatorId").getAsString();
    }

    private static JsonObject parseObject(String content) {
        try {
            return content == null ? null : JsonParser.parseString(content).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
