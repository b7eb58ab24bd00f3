/*
 * Runs network and database work synchronously on the calling thread; only the listener notices
 * are posted to the main looper. load fetches one page after lastId, or every following page when
 * refreshAll is set, and adds what it gets. reloadAll first sends the queued local deletions, then
 * fetches everything from the start and replaces the user's stored set. Both wrap their work in
 * started and finished, which share the start time as flag.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the signed-in user's resources from the server into ResourceDao, a page at a time, on the
 * caller's thread. The load listeners hear, on the main thread, each load start and finish with
 * what is stored then.
 */
public class ResourceLoader {

    public interface ResourceLoadListener {
        void onLoadStart();

        /** flag: when the load started; items: the user's stored resources; user: the user loaded for. */
        void onLoadFinished(long flag, List<Resource> items, UserInfo user);
    }

    static final int PAGE_SIZE = 20;
    /**
     * Static and copy-on-write, so every loader shares the listeners, and listeners may be added
     * or removed while a posted loop is iterating them.
     */
    private static final List<ResourceLoadListener> LISTENERS = new CopyOnWriteArrayList<ResourceLoadListener>();

    public static void addLoadListener(ResourceLoadListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeLoadListener(ResourceLoadListener listener) {
        LISTENERS.remove(listener);
    }

    private boolean refreshAll;
    /**
     * Set to false at the start of each fetch and set to true only when every page parsed with
     * result 1.
     */
    private boolean success;

    /** With refreshAll, load goes on through every page after lastId instead of one. */
    public void setRefreshAll(boolean refreshAll) {
        this.refreshAll = refreshAll;
    }

    /** @return whether every request of the last load was answered */
    public boolean isSuccess() {
        return success;
    }

    /** Stores the resources after the one with the id lastId ("-1": from the first). */
    public void load(Context context, String lastId) {
        long flag = started();
        List<Resource> resources = fetch(lastId, refreshAll);
        // A failed fetch stores nothing, not even pages that arrived before the failure; listeners
        // still get finished.
        if (resources != null) {
            ResourceDao.getInstance(context).add(resources);
        }
        finished(context, flag);
    }

    /**
     * The resources the user deleted here are deleted on the server; then the stored resources of
     * the user become all that the server holds.
     */
    public void reloadAll(Context context) {
        long flag = started();
        String uid = AccountManager.getInstance(context).getCurrentUser().getId();
        for (String[] removed : ResourceDao.getInstance(context).takeRemoved(uid)) {
            // Each removed entry is {cataid, key}, so the URL gets key from removed[1] and cataid
            // from removed[0]; takeRemoved has already emptied the queue.
            HttpUtil.get(ApiUrls.getDeleteResourceUrl(uid, removed[1], removed[0]));
        }
        List<Resource> resources = fetch("-1", true);
        if (resources != null) {
            // replace deletes stored rows that are not in the fetched set and then adds or updates
            // the rest; it is skipped when any page failed.
            ResourceDao.getInstance(context).replace(uid, null, resources);
        }
        finished(context, flag);
    }

    private static long started() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ResourceLoadListener listener : LISTENERS) {
                listener.onLoadStart();
            }
        });
        // The time is taken when the start notice is queued; finished returns it as flag, so a
        // finish can be matched to its start.
        return System.currentTimeMillis();
    }

    private static void finished(Context context, final long flag) {
        final UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        // Read on the caller's thread before posting; each listener then gets its own copy of the
        // list.
        final List<Resource> items = user == null ? new ArrayList<Resource>() : ResourceDao.getInstance(context).query(user.getId(), null);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ResourceLoadListener listener : LISTENERS) {
                listener.onLoadFinished(flag, new ArrayList<Resource>(items), user);
            }
        });
    }

    private List<Resource> fetch(String lastId, boolean allPages) {
        success = false;
        List<Resource> resources = new ArrayList<Resource>();
        List<Resource> page;
        do {
            page = fetchPage(lastId);
            if (page == null) {
                return null;
            }
            resources.addAll(page);
            // Example with PAGE_SIZE 20: pages of 20, 20 and 7 items give 47 resources in three
            // requests. If the last full page holds exactly 20, one more request returns empty and
            // ends the loop; an empty page leaves lastId as it was.
            lastId = page.isEmpty() ? lastId : page.get(page.size() - 1).getId();
        } while (allPages && page.size() == PAGE_SIZE);
        success = true;
        return resources;
    }

    private List<Resource> fetchPage(String lastId) {
        String json = HttpUtil.get(ApiUrls.getResourcesUrl(null, lastId, PAGE_SIZE));
        try {
            TDataList<Resource> answer = new Gson().fromJson(json, TypeToken.getParameterized(TDataList.class, Resource.class).getType());
            // A missing answer or a result other than 1 becomes null, which fails the whole fetch.
            return answer == null || answer.getResult() != 1 ? null : answer.getData().getList();
        } catch (JsonParseException e) {
            return null;
        }
    }
}
