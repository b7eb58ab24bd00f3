package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the signed-in user's resources from the server into ResourceDao, a page at a time, on the
 * caller's thread.
 */
public class ResourceLoader {

    static final int PAGE_SIZE = 20;

    private boolean refreshAll;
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
        List<Resource> resources = fetch(lastId, refreshAll);
        if (resources != null) {
            ResourceDao.getInstance(context).add(resources);
        }
    }

    /** The stored resources of the user become all that the server holds. */
    public void reloadAll(Context context) {
        List<Resource> resources = fetch("-1", true);
        if (resources != null) {
            ResourceDao.getInstance(context).replace(AccountManager.getInstance(context).getCurrentUser().getId(), null, resources);
        }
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
            lastId = page.isEmpty() ? lastId : page.get(page.size() - 1).getId();
        } while (allPages && page.size() == PAGE_SIZE);
        success = true;
        return resources;
    }

    private List<Resource> fetchPage(String lastId) {
        String json = HttpUtil.get(ApiUrls.getResourcesUrl(null, lastId, PAGE_SIZE));
        try {
            TDataList<Resource> answer = new Gson().fromJson(json, TypeToken.getParameterized(TDataList.class, Resource.class).getType());
            return answer == null || answer.getResult() != 1 ? null : answer.getData().getList();
        } catch (JsonParseException e) {
            return null;
        }
    }
}
