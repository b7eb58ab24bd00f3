/*
 * MyAsyncTask calls these on the main thread: start, then progress, then result.
 */
package com.fanzhou.task;

/**
 * Hears a background task: before it starts, its progress, and its result.
 */
public interface TaskCallback {

    void onPreExecute();

    void onPostExecute(Object result);

    void onUpdateProgress(Object progress);
}
