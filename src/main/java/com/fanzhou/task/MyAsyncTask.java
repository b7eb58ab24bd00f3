/*
 * Forwards AsyncTask's main-thread callbacks to an optional TaskCallback; subclasses supply the
 * background work.
 */
package com.fanzhou.task;

import android.os.AsyncTask;

/**
 * An AsyncTask that reports its start, progress and result to the listener it is given.
 */
public class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * May stay null; every callback checks it first, so a task without a listener still runs.
     */
    protected TaskCallback taskListener;

    public void setTaskListener(TaskCallback taskListener) {
        this.taskListener = taskListener;
    }

    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }

    @Override
    protected void onPreExecute() {
        if (taskListener != null) {
            taskListener.onPreExecute();
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        if (taskListener != null) {
            // Only the first progress value is passed on, and a call with no values passes null.
            taskListener.onUpdateProgress(values.length > 0 ? values[0] : null);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (taskListener != null) {
            taskListener.onPostExecute(result);
        }
    }
}
