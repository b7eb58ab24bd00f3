/*
 * Covers rules in the resource package with no screen of their own. It checks how ResourceCategory
 * classifies resources by cataid, key and content, and how ResourceOpener handles a cloud file and
 * an unsupported one. It also round-trips the Res* parcelables and checks when ResourceLoadTask
 * loads pages into ResourceDao. Resources are built from JSON through Gson, with owner 1001.
 */
package com.elnoren.mobile.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.ui.CloudFileDetailActivity;
import com.elnoren.mobile.contacts.ServerTestBase;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.start.Host;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ResourceRulesTest extends ServerTestBase {

    /**
     * Builds a resource for owner 1001 from a JsonObject. A null content is still passed to
     * addProperty, so tests can describe resources that carry no content.
     */
    private static Resource resource(String cataid, String key, String content) {
        JsonObject json = new JsonObject();
        json.addProperty("owner", "1001");
        json.addProperty("cataid", cataid);
        json.addProperty("key", key);
        json.addProperty("content", content);
        return new Gson().fromJson(json, Resource.class);
    }

    @Test
    public void categoriesTellCoursesAppsAndMedia() {
        // Course resources are told apart by key prefix. A "clazz_" key is a class course, a
        // "tea_" key is a teacher course, and both are editable, while any other prefix is not.
        Resource classCourse = resource(ResourceCategory.COURSE_TYPE, "clazz_1", "{\"id\":\"1\",\"course\":{\"id\":\"2\"}}");
        Resource teacherCourse = resource(ResourceCategory.COURSE_TYPE, "tea_2", "{\"id\":\"2\",\"name\":\"c\"}");
        Resource otherCourse = resource(ResourceCategory.COURSE_TYPE, "x_3", "{\"id\":\"3\"}");
        // An app whose content has appId "tushu" counts as a library app and a library resource,
        // and is not editable. Any other appId is an editable app.
        Resource library = resource(ResourceCategory.APP_TYPE, "a1", "{\"appId\":\"tushu\"}");
        Resource app = resource(ResourceCategory.APP_TYPE, "a2", "{\"appId\":\"other\"}");
        assertTrue(ResourceCategory.isClassCourse(classCourse));
        assertFalse(ResourceCategory.isTeacherCourse(classCourse));
        assertTrue(ResourceCategory.isTeacherCourse(teacherCourse));
        assertFalse(ResourceCategory.isClassCourse(teacherCourse));
        assertTrue(ResourceCategory.isEditableResource(classCourse));
        assertTrue(ResourceCategory.isEditableResource(teacherCourse));
        assertFalse(ResourceCategory.isEditableResource(otherCourse));
        assertTrue(ResourceCategory.isLibraryApp(library));
        assertTrue(ResourceCategory.isLibraryResource(library));
        assertFalse(ResourceCategory.isEditableResource(library));
        assertFalse(ResourceCategory.isLibraryApp(app));
        assertTrue(ResourceCategory.isEditableResource(app));
        assertTrue(ResourceCategory.isMediaCata(ResourceCategory.VIDEO_TYPE));
        // A newspaper resource counts as media even with null content, so the check depends on the
        // cataid alone.
        assertTrue(ResourceCategory.isMediaResource(resource(ResourceCategory.NEWSPAPER_TYPE, "n", null)));
        assertFalse(ResourceCategory.isMediaCata(ResourceCategory.COURSE_TYPE));
        assertTrue(ResourceCategory.isSelectableCata(ResourceCategory.LIBRARY_TYPE));
        assertFalse(ResourceCategory.isSelectableCata(ResourceCategory.COURSE_TYPE));
        // parseCreatorId reads "creatorId" from JSON content. Content that is not JSON gives null
        // instead of an exception.
        assertEquals("u1", ResourceUtils.parseCreatorId("{\"creatorId\":\"u1\"}"));
        assertEquals(null, ResourceUtils.parseCreatorId("not json"));
    }

    @Test
    public void openerOpensACloudFileAsTheUsersOwnAndRefusesWhatItCannotOpen() {
        Resource cloud = resource(ResourceCategory.CLOUD_TYPE, "f1", "{\"id\":\"f1\",\"name\":\"a.txt\"}");
        MyCourseSearchActivity activity = Robolectric.setupActivity(MyCourseSearchActivity.class);
        // A cloud resource opens CloudFileDetailActivity. The "args" bundle has "fromMy" set to
        // true and holds the file as a CloudDiskFile, with its name taken from the content JSON.
        new ResourceOpener(activity).open(cloud);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudFileDetailActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBundleExtra("args").getBoolean("fromMy"));
        assertEquals("a.txt", ((CloudDiskFile) started.getBundleExtra("args").get("cloudFile")).getName());
        // A newspaper resource has no opener, so only the "unsupported resource" toast is shown.
        new ResourceOpener(activity).open(resource(ResourceCategory.NEWSPAPER_TYPE, "n", "{}"));
        assertEquals("暂不支持打开该资源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resParcelablesComeBackThroughTheirCreators() {
        // The three strings are written in the order ResVideo.CREATOR reads them.
        // setDataPosition(0) rewinds the parcel; without it, reading would start after the last
        // string written.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("v1");
        parcel.writeString("讲座");
        parcel.writeString("http://v/1.mp4");
        parcel.setDataPosition(0);
        ResVideo video = (ResVideo) ResVideo.CREATOR.createFromParcel(parcel);
        Parcel again = Parcel.obtain();
        // Writing the result into a second parcel and reading it back checks that writeToParcel
        // and the creator use the same field order.
        video.writeToParcel(again, 0);
        again.setDataPosition(0);
        ResVideo copy = (ResVideo) ResVideo.CREATOR.createFromParcel(again);
        assertEquals("讲座", copy.getTitle());
        assertEquals("http://v/1.mp4", copy.getUrl());
        // Only newArray is checked for the other creators: it must give an array of the requested
        // length and the right element type.
        assertEquals(2, ResNote.CREATOR.newArray(2).length);
        assertTrue(ResWeb.CREATOR.newArray(1) instanceof ResWeb[]);
        assertTrue(ResTopic.CREATOR.newArray(1) instanceof ResTopic[]);
    }

    /**
     * Written by the load task's listener and returned by runLoadTask. It keeps its value between
     * calls, so a call whose listener never fires returns the previous result.
     */
    private boolean loaded;

    /**
     * Runs one ResourceLoadTask with the given cache flag and optional last id. It settles so the
     * listener has run before the result is returned.
     */
    private boolean runLoadTask(boolean clearCache, String... lastId) throws Exception {
        ResourceLoadTask task = new ResourceLoadTask(app);
        task.setClearCache(clearCache);
        task.setOnResultListener(success -> loaded = success);
        // With no lastId the task gets an empty parameter array, which is how the first page is
        // requested.
        task.execute((Object[]) lastId);
        Host.settle();
        return loaded;
    }

    @Test
    public void loadTaskLoadsPagesOnlyWhenItMay() throws Exception {
        // Seeds 25 video rows for owner 1001 with ids x0 to x24, so there are more rows than one
        // page.
        for (int i = 0; i < 25; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", "x" + i);
            row.addProperty("owner", "1001");
            row.addProperty("cataid", ResourceCategory.VIDEO_TYPE);
            row.addProperty("key", "v" + i);
            server.table("resources").add(row);
        }
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, a load that would clear the cache fails and stores nothing. The
        // saved NetworkInfo is restored right after.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(runLoadTask(true));
        assertTrue(ResourceDao.getInstance(app).query("1001", null).isEmpty());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The first load with no last id stores exactly PAGE_SIZE rows across all categories.
        assertTrue(runLoadTask(false));
        assertEquals(ResourceLoader.PAGE_SIZE, ResourceDao.getInstance(app).query("1001", null).size());
        // Loading past id x16 brings the stored total to 28.
        assertTrue(runLoadTask(false, "x16"));
        assertEquals(28, ResourceDao.getInstance(app).query("1001", null).size());
        List<Resource> stale = new ArrayList<>();
        // Adds one local row with key "gone" that the server does not have. The expected 29 is the
        // 28 rows already stored plus this row.
        stale.add(resource(ResourceCategory.VIDEO_TYPE, "gone", null));
        ResourceDao.getInstance(app).add(stale);
        assertTrue(runLoadTask(true, "x16"));
        assertEquals(29, ResourceDao.getInstance(app).query("1001", null).size());
    }
}
