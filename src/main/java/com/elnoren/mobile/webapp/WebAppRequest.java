/*
 * Posts the same parameters to each URL in order on a background task, stops at the first non-null
 * body and passes that body, or null, to the listener. Callers set urls, params and the callback
 * before executing; setCallback registers the callback as the task's listener.
 */
package com.elnoren.mobile.webapp;

import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtil;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Posts the parameters to the URLs in turn until one answers, and hands that body, or null when
 * none answered, to the callback.
 */
public class WebAppRequest extends MyAsyncTask<Void, Void, String> {

    private List<NameValuePair> params;
    private String[] urls;

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    public void setCallback(TaskCallback callback) {
        setTaskListener(callback);
    }

    @Override
    protected String doInBackground(Void... args) {
        // With urls [a, b], a null from a means b is tried; a body from a means b is never called.
        for (String url : urls) {
            String body = HttpUtil.post(url, params);
            if (body != null) {
                return body;
            }
        }
        return null;
    }
}
