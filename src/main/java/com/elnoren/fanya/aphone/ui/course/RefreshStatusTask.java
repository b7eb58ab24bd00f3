/*
 * Defers a chapter refresh by one background round trip, then runs it on the main thread.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.os.AsyncTask;

/**
 * Reloads the course page's chapters and their states once the page is back in front.
 */
class RefreshStatusTask extends AsyncTask<Void, Void, Void> {
    final CourseDetailFragment fragment;

    RefreshStatusTask(CourseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // No background work; the task only serves to run onPostExecute later on the main thread.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Skipped when the fragment is detached, removed or its activity is finishing, since the
        // refresh would touch views that are going away.
        if (!fragment.isFinishing()) {
            fragment.refreshChapters();
        }
    }
}
