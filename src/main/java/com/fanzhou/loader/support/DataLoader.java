/*
 * Runs one request per load on the AsyncTaskLoader background thread and caches the Result it
 * delivers. loadInBackground either lets an OnLoadingListener fill the Result or fetches the body
 * itself. It then lets an OnCompleteListener parse the body, all before the Result reaches the
 * main thread. onStartLoading hands back the cached Result instead of loading again, so listeners
 * must be set before the first load to take part.
 */
package com.fanzhou.loader.support;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtil;

import org.apache.http.HttpEntity;

/**
 * A support Loader that GETs the URL in its args' "apiUrl", or POSTs the entity it is given to it,
 * and keeps the raw body; an OnLoadingListener loads in its place. The
 * OnCompleteListener reads the body into the result off the main thread, before it is delivered.
 */
public class DataLoader extends AsyncTaskLoader<Result> {

    public interface OnCompleteListener {
        void onCompleteInBackground(int id, Result result);
    }

    /** Loads in the background in place of the request. */
    public interface OnLoadingListener {
        void onLoadingInBackground(DataLoader loader, Result result);
    }

    private final Bundle args;
    private final HttpEntity entity;
    private OnCompleteListener onCompleteListener;
    private OnLoadingListener onLoadingListener;
    /**
     * Holds the last Result delivered; deliverResult sets it and onStartLoading reuses it.
     */
    private Result result;

    public DataLoader(Context context, Bundle args) {
        this(context, args, null);
    }

    public DataLoader(Context context, Bundle args, HttpEntity entity) {
        super(context);
        this.args = args;
        this.entity = entity;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    @Override
    public Result loadInBackground() {
        Result result = new Result();
        String url = args.getString("apiUrl");
        if (onLoadingListener != null) {
            onLoadingListener.onLoadingInBackground(this, result);
        } else {
            // With no entity the request is a GET; with one, the entity's bytes are posted. A
            // failed request leaves rawData null for the parser to handle.
            result.setRawData(entity == null ? HttpUtil.get(url) : HttpUtil.post(url, entity));
        }
        if (onCompleteListener != null) {
            // getId() passes the loader id, which lets one listener tell several loaders apart.
            onCompleteListener.onCompleteInBackground(getId(), result);
        }
        return result;
    }

    @Override
    public void deliverResult(Result data) {
        result = data;
        // The result is kept before it is passed on, so a restart can redeliver it without a new
        // request.
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        // A cached result is delivered again; forceLoad runs only while nothing has been delivered
        // yet.
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }
}
