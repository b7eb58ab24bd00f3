/*
 * Eager singleton shared by every screen, holding two listener lists. loadCourses reports the
 * stored courses at once, while refreshCourses starts a server request whose CourseFetchCallback
 * later stores the result and calls notifyRefreshed or notifyRefreshError. The singleton holds
 * strong references to registered callbacks, so a screen must remove its callbacks when it goes
 * away or it stays reachable.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.task.DataListRequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's courses: the stored ones, and a refresh from the server that stores and
 * reports them. Every registered callback hears every load and refresh.
 */
public class CourseManager {

    public interface LoadCallback {
        void onLoadStart();

        void onLoadSuccess(List<Resource> results);
    }

    public interface RefreshCallback {
        void onRefreshStart();

        void onRefreshSuccess(List<Resource> results, String tag);

        void onRefreshError(String message);
    }

    private static final CourseManager INSTANCE = new CourseManager();

    private final List<LoadCallback> loadCallbacks = new ArrayList<LoadCallback>();
    private final List<RefreshCallback> refreshCallbacks = new ArrayList<RefreshCallback>();

    public static CourseManager getInstance() {
        return INSTANCE;
    }

    /** A callback already registered is not added again. */
    public void addLoadCallback(LoadCallback callback) {
        // contains uses equals, so re-adding the same callback changes nothing and the callback is
        // notified once.
        if (!loadCallbacks.contains(callback)) loadCallbacks.add(callback);
    }

    public void addRefreshCallback(RefreshCallback callback) {
        if (!refreshCallbacks.contains(callback)) refreshCallbacks.add(callback);
    }

    public void removeLoadCallback(LoadCallback callback) {
        loadCallbacks.remove(callback);
    }

    public void removeRefreshCallback(RefreshCallback callback) {
        refreshCallbacks.remove(callback);
    }

    /** Reports the stored courses, in the user's order; none when nobody is signed in. */
    public void loadCourses(Context context) {
        // Iterating over a copy lets a callback add or remove itself while being notified, without
        // a ConcurrentModificationException.
        for (LoadCallback callback : new ArrayList<LoadCallback>(loadCallbacks)) {
            callback.onLoadStart();
        }
        List<Resource> courses = getStoredCourses(context);
        // Every load callback receives the same list instance, so a change one callback makes to
        // it is seen by the others.
        for (LoadCallback callback : new ArrayList<LoadCallback>(loadCallbacks)) {
            callback.onLoadSuccess(courses);
        }
    }

    public List<Resource> getStoredCourses(Context context) {
        UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        // With nobody signed in, the result is a new empty ArrayList rather than a stored query.
        return user == null ? new ArrayList<Resource>() : ResourceDao.getInstance(context).query(user.getId(), ResourceCategory.COURSE_TYPE);
    }

    /** Fetches the courses from the server; CourseFetchCallback stores and reports them. */
    public void refreshCourses(Context context) {
        for (RefreshCallback callback : new ArrayList<RefreshCallback>(refreshCallbacks)) {
            callback.onRefreshStart();
        }
        new DataListRequestTask<Resource>(context, ApiUrls.getResourcesUrl(ResourceCategory.COURSE_TYPE, "-1", 0),
                Resource.class, new CourseFetchCallback(this, context)).execute();
    }

    void notifyRefreshed(List<Resource> courses) {
        for (RefreshCallback callback : new ArrayList<RefreshCallback>(refreshCallbacks)) {
            // The same courses list goes to every refresh callback, always tagged
            // ResourceCategory.CATA_TAG.
            callback.onRefreshSuccess(courses, ResourceCategory.CATA_TAG);
        }
    }

    /**
     * Called only from CourseFetchCallback in this code, on any result other than 1.
     */
    void notifyRefreshError(String message) {
        for (RefreshCallback callback : new ArrayList<RefreshCallback>(refreshCallbacks)) {
            callback.onRefreshError(message);
        }
    }
}
