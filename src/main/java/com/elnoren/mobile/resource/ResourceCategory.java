/*
 * Defines the category ids that Resource.getCataid() returns, along with predicates that sort
 * resources by them; some predicates also look at the content object from
 * ResourceUtils.getContent. Ids are decimal strings compared by exact text. The static cataNames
 * map gives display labels and is filled only by the constructor.
 */
package com.elnoren.mobile.resource;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.app.AppInfo;
import com.fanzhou.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ResourceCategory {
    public static final String APP_TYPE = "0";
    public static final String SPECIAL_TOPIC_TYPE = "100000001";
    public static final String COURSE_TYPE = "100000002";
    public static final String LIBRARY_TYPE = "100000003";
    public static final String BOOKSHELF_TYPE = "100000004";
    public static final String NEWSPAPER_TYPE = "100000005";
    public static final String PERIODICAL_TYPE = "100000006";
    public static final String PUBLIC_COURSE_TYPE = "100000007";
    public static final String WEB_READING_TYPE = "100000008";
    public static final String APP_ALT_TYPE = "100000009";
    public static final String VIDEO_TYPE = "100000011";
    public static final String AUDIO_BOOK_TYPE = "100000012";
    public static final String GROUP_TYPE = "100000013";
    public static final String TYPE_14 = "100000014";
    public static final String TYPE_15 = "100000015";
    public static final String TYPE_16 = "100000016";
    public static final String TYPE_17 = "100000017";
    public static final String TYPE_18 = "100000018";
    public static final String CLOUD_TYPE = "100000019";//云盘
    public static final String TYPE_20 = "100000020";
    public static final String TYPE_21 = "100000021";

    public static final String CATA_TAG = "CATA_TAG";
    public static final String SHAREDDATA_TAG = "SHAREDDATA_TAG";

    /**
     * Empty until a ResourceCategory is constructed; each construction puts the same entries
     * again. TYPE_14 to TYPE_18, TYPE_20 and TYPE_21 have no label, and APP_TYPE and APP_ALT_TYPE
     * share one.
     */
    public static Map<String, String> cataNames = new HashMap<String, String>();

    public ResourceCategory() {
        cataNames.put(APP_TYPE, "应用");
        cataNames.put(SPECIAL_TOPIC_TYPE, "专题");
        cataNames.put(COURSE_TYPE, "课程");
        cataNames.put(LIBRARY_TYPE, "图书馆");
        cataNames.put(BOOKSHELF_TYPE, "书架");
        cataNames.put(NEWSPAPER_TYPE, "报纸");
        cataNames.put(PERIODICAL_TYPE, "期刊");
        cataNames.put(PUBLIC_COURSE_TYPE, "公开课");
        cataNames.put(WEB_READING_TYPE, "网络阅读");
        cataNames.put(APP_ALT_TYPE, "应用");
        cataNames.put(VIDEO_TYPE, "视频");
        cataNames.put(AUDIO_BOOK_TYPE, "有声读物");
        cataNames.put(GROUP_TYPE, "小组");
        cataNames.put(CLOUD_TYPE, "云盘");
    }

    /**
     * Calls equals on cataid, so a null cataid throws NullPointerException; exactly five ids pass.
     */
    public static boolean isSelectableCata(String cataid) {
        return cataid.equals(APP_TYPE)
                || cataid.equals(SPECIAL_TOPIC_TYPE)
                || cataid.equals(PERIODICAL_TYPE)
                || cataid.equals(APP_ALT_TYPE)
                || cataid.equals(LIBRARY_TYPE);
    }

    /**
     * Tests the same four ids as isMediaCata, read from the resource; a null cataid throws.
     */
    public static boolean isMediaResource(Resource resource) {
        return resource.getCataid().equals(NEWSPAPER_TYPE)
                || resource.getCataid().equals(WEB_READING_TYPE)
                || resource.getCataid().equals(VIDEO_TYPE)
                || resource.getCataid().equals(AUDIO_BOOK_TYPE);
    }

    public static boolean isMediaCata(String cataid) {
        return cataid.equals(NEWSPAPER_TYPE)
                || cataid.equals(WEB_READING_TYPE)
                || cataid.equals(VIDEO_TYPE)
                || cataid.equals(AUDIO_BOOK_TYPE);
    }

    /**
     * && binds tighter than ||, so the result is (not course, not bookshelf and not library app)
     * or teacher course or class course. A course whose key contains "tea" is editable through the
     * second term; a bookshelf never is, since both later checks require COURSE_TYPE.
     */
    public static boolean isEditableResource(Resource resource) {
        return !StringUtil.isEqual(resource.getCataid(), ResourceCategory.COURSE_TYPE)
                && !StringUtil.isEqual(resource.getCataid(), ResourceCategory.BOOKSHELF_TYPE)
                && !isLibraryApp(resource)
                || isTeacherCourse(resource)
                || isClassCourse(resource);
    }

    /**
     * A plain substring test on the key, so any course key containing "tea" anywhere qualifies;
     * other categories return false without reading the key.
     */
    public static boolean isTeacherCourse(Resource resource) {
        if (StringUtil.isEqual(resource.getCataid(), ResourceCategory.COURSE_TYPE)) {
            return resource.getKey().contains("tea");
        }
        return false;
    }

    /**
     * True for a course whose content object is a Clazz; instanceof gives false for null content.
     */
    public static boolean isClassCourse(Resource resource) {
        if (StringUtil.isEqual(resource.getCataid(), ResourceCategory.COURSE_TYPE)) {
            return ResourceUtils.getContent(resource) instanceof Clazz;
        }
        return false;
    }

    /**
     * Library apps plus every resource in TYPE_17.
     */
    public static boolean isLibraryResource(Resource resource) {
        return isLibraryApp(resource)
                || StringUtil.isEqual(resource.getCataid(), ResourceCategory.TYPE_17);
    }

    /**
     * Only an APP_TYPE resource whose content is an AppInfo with exactly this app id counts;
     * APP_ALT_TYPE resources never do.
     */
    public static boolean isLibraryApp(Resource resource) {
        if (StringUtil.isEqual(resource.getCataid(), ResourceCategory.APP_TYPE)) {
            Object contentObj = ResourceUtils.getContent(resource);
            if (contentObj instanceof AppInfo) {
                return StringUtil.isEqual(((AppInfo) contentObj).getAppId(), "tushu");
            }
        }
        return false;
    }

}
