/*
 * Listens to the delete request's task and does nothing for any of its events, so the server
 * result never reaches the screen.
 */
package com.elnoren.mobile.resource;

import com.fanzhou.task.TaskListener;

class EmptyTaskCallback implements TaskListener {
    final DeleteConfirmListener owner;

    EmptyTaskCallback(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object o) {
    }

    @Override
    public void onUpdateProgress(Object o) {
    }
}
