/*
 * Runs a ResourceLoader off the main thread and reports whether it succeeded to an optional
 * ResultCallback. setClearCache must be called before the background step reads it, while the
 * callback is read only when the result arrives.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.fanzhou.task.MyAsyncTask;

public class ResourceLoadTask extends MyAsyncTask {

    public interface ResultCallback {
        void onResult(boolean success);
    }

    private Context context;
    private ResourceLoader loader;
    private boolean refreshAll;
    private boolean clearCache;
    private ResultCallback callback;

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    public ResourceLoadTask(Context context) {
        this(context, false);
    }

    public ResourceLoadTask(Context context, boolean refreshAll) {
        this.context = context;
        this.refreshAll = refreshAll;
        this.loader = new ResourceLoader();
        this.loader.setRefreshAll(refreshAll);
    }

    protected Boolean loadInBackground(String... strings) {
        // With no arguments the load starts from "-1"; only the first argument is used.
        String lastId = "-1";
        if (strings != null && strings.length > 0) {
            lastId = strings[0];
        }
        // When the cache refuses loading, nothing runs and the loader's current success flag is
        // returned as is.
        if (ResourceCache.getInstance().canLoad(context)) {
            if (clearCache) {
                loader.reloadAll(context);
            } else {
                loader.load(context, lastId);
            }
        }
        return loader.isSuccess();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params array must be a String[] at runtime, as it is when execute receives strings,
        // or the cast throws.
        return loadInBackground((String[]) params);
    }


    protected void notifyResult(Boolean success) {
        // The superclass handler runs before the callback; a null callback is skipped.
        super.onPostExecute(success);
        if (callback != null) {
            callback.onResult(success);
        }
    }

    @Override
    protected void onPostExecute(Object obj) {
        notifyResult((Boolean) obj);
    }

    public void setOnResultListener(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }
}
