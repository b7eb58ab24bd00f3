/*
 * Each method is empty, so a subclass passed to a task can override just onPostExecute, for
 * example.
 */
package com.fanzhou.task;

/**
 * A TaskCallback that ignores every event; subclasses override what they need.
 */
public class TaskCallbackAdapter implements TaskCallback {

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
