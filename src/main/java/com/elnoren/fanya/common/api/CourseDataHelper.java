/*
 * Runs course requests synchronously through HttpUtil and turns their JSON into models with Gson.
 * Every class it returns has its chapters passed through setShowStatus first, so each Knowledge's
 * show state matches its status text before a caller sees it. getCourseStatus is the only method
 * that also publishes its result, by writing both CourseState fields; loadClazz returns its class
 * without touching them.
 */
package com.elnoren.fanya.common.api;

import android.content.Context;

import com.elnoren.fanya.common.CourseState;
import com.elnoren.fanya.common.UserHelper;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.fanya.common.model.KnowledgeShowStatus;
import com.elnoren.fanya.common.model.LessonStatus;
import com.fanzhou.loader.Result;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Course data from the server, on the caller's thread.
 */
public class CourseDataHelper {

    /** The request code of a page that changes the course; its RESULT_OK reloads the chapters. */
    public static final int REQUEST_CODE = 0x3001;

    /**
     * Fetches the class's course status and, when the server gives it, puts the course (with its
     * chapters' show states) and the class in CourseState.
     *
     * @return status 1; or status 0 with the server's message, or when the server answered an
     * error, with a map of "code" and "status" and no message
     * @throws IOException when the server can't be reached, so the caller may try again
     */
    public static Result getCourseStatus(Context context, Clazz clazz) throws IOException {
        // The format takes the class id, the course id and then the person id; the person id is
        // the signed-in uid, or null when nobody is signed in.
        String url = String.format(ApiUrls.getCourseStatusUrl(), clazz.id, clazz.course.id, UserHelper.getUid(context));
        return (Result) HttpUtil.request(url, false, (code, entity) -> {
            Result result = new Result();
            String text;
            try {
                text = EntityUtils.toString(entity, "UTF-8");
            } catch (IOException e) {
                // When the body cannot be read, the exception message is used as the text, so the
                // branch below still has something to put under "status".
                text = e.getMessage();
            }
            // Any code but 1 returns the code and text as a map at once; the Result's status and
            // message are not set on this path.
            if (code != 1) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("code", String.valueOf(code));
                map.put("status", text);
                result.setData(map);
                return result;
            }
            JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
            result.setStatus(answer.get("status").getAsInt());
            if (result.getStatus() == 1) {
                Clazz loaded = new Gson().fromJson(answer.get("clazz"), Clazz.class);
                // The course is parsed on its own and attached, replacing any course that Gson
                // read from inside the class object.
                loaded.course = new Gson().fromJson(answer.get("course"), Course.class);
                setShowStatus(loaded.course);
                // CourseState is written only when the status is 1, and only after the show states
                // are set, so any other status keeps the previous course and class.
                CourseState.course = loaded.course;
                CourseState.clazz = loaded;
            } else {
                result.setMessage(answer.has("message") ? answer.get("message").getAsString() : null);
            }
            return result;
        });
    }

    /** "open" chapters are open, "hide" ones not to be looked at, any other locked. */
    private static void setShowStatus(Course course) {
        // A null chapter list is skipped; otherwise "task", "time", "close" and a null status all
        // fail both checks and become LOCK.
        if (course.chapterList != null) {
            for (Knowledge knowledge : course.chapterList) {
                knowledge.setShowStatus("open".equals(knowledge.status) ? KnowledgeShowStatus.OPEN
                        : "hide".equals(knowledge.status) ? KnowledgeShowStatus.CAN_NOT_LOOK : KnowledgeShowStatus.LOCK);
            }
        }
    }

    /** @return the class chat's status, or null when the server gave none */
    public static LessonStatus getLessonStatus(Context context, String chatId) {
        String json = HttpUtil.get(String.format(ApiUrls.getChatStatusUrl(), chatId));
        // A null answer gives null; any other text is parsed into LessonStatus by Gson.
        return json == null ? null : new Gson().fromJson(json, LessonStatus.class);
    }

    /** @return the class with its course and chapters, or null when it could not be had */
    public static Clazz loadClazz(Context context, String clazzId) {
        if (clazzId == null) {
            return null;
        }
        String json = HttpUtil.get(ApiUrls.getClazzUrl(clazzId));
        // The parameterized type tells Gson that msg is a Clazz, so it is not read as a generic
        // map.
        TMsg<Clazz> answer = json == null ? null
                : new Gson().<TMsg<Clazz>>fromJson(json, TypeToken.getParameterized(TMsg.class, Clazz.class).getType());
        if (answer == null || answer.getResult() != 1) {
            return null;
        }
        setShowStatus(answer.getMsg().course);
        return answer.getMsg();
    }

    /** Creates a folder of the name in the course; the result holds the server's message. */
    public static ApiResult createFolder(Context context, String courseId, String name) {
        // Uses the mobile ApiUrls, whose builder URL-encodes the course id and the name.
        String json = HttpUtil.get(com.elnoren.mobile.ApiUrls.getCreateCourseFolderUrl(courseId, name));
        TMsg<?> answer = json == null ? null : new Gson().fromJson(json, TMsg.class);
        ApiResult result = new ApiResult();
        result.success = answer != null && answer.getResult() == 1;
        // With no answer the message is the fixed text; result 1 gives String.valueOf(msg), so a
        // null msg becomes "null"; any other result gives getErrorMsg().
        result.message = answer == null ? "服务器没有应答" : result.success ? String.valueOf(answer.getMsg()) : answer.getErrorMsg();
        return result;
    }
}
