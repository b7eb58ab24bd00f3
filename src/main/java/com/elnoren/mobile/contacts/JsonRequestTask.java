/*
 * Background task that sends a GET or POST request, parses the reply text into a TMsg whose
 * payload is a String, and hands it to an optional TaskCallback on the main thread. The callback
 * must be set with setCallback before execute, because onPreExecute already reads it.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import com.elnoren.video.log.Logger;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.TextChecker;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class JsonRequestTask extends AsyncTask<Object, Integer, String> {
    private TaskCallback callback = null;

    public JsonRequestTask() {
    }

    @Override
    protected String doInBackground(Object... args) {
        String result = request(args);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    // The first argument's toString is the URL; with one argument a GET is sent, with more the
    // second must be a List of parameters and a POST is sent, e.g. execute(url) versus
    // execute(url, params).
    protected String request(Object... args) {
        String result = null;
        String url = args[0].toString();

        if (args.length == 1) {
            result = HttpUtil.get(url);
        } else {
            List params = (List) args[1];
            result = HttpUtil.post(url, params);
        }

        return result;
    }

    // Only the first progress value is forwarded.
    protected void updateProgress(Integer... progress) {
        if (callback != null) {
            callback.onUpdateProgress(progress[0]);
        }
    }

    protected void handleResult(String result) {
        // Builds the type TMsg<String> at runtime so Gson can fill the generic payload, which a
        // plain class literal cannot express.
        ParameterizedType type = parameterizedType(TMsg.class, new Type[]{String.class});
        Gson gson = new Gson();
        TMsg tMsg = gson.fromJson(result, type);
        if (callback != null) {
            // The callback fires before logging; the raw text is logged, or a fixed marker when it
            // is empty.
            callback.onPostExecute(tMsg);
        }
        if (TextChecker.isEmpty(result)) {
            Logger.debug("结果异常");
        } else {
            Logger.debug(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    static ParameterizedType parameterizedType(final Class raw, final Type... args) {
        return new ParameterizedTypeImpl(args, raw);
    }
}
