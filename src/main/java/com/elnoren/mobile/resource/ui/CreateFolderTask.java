/*
 * Creates a course folder in the background for the activity. The progress view is shown before
 * the work starts. The first string given to execute is sent with the activity's course id. Back
 * on the main thread, the progress view is hidden and the activity either finishes on success or
 * toasts the result message on failure.
 */
package com.elnoren.mobile.resource.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.fanya.common.api.ApiResult;
import com.elnoren.fanya.common.api.CourseDataHelper;
import com.fanzhou.util.ToastUtil;

class CreateFolderTask extends AsyncTask<String, Void, ApiResult> {

    final CreateFolderActivity activity;

    CreateFolderTask(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ApiResult doInBackground(String... params) {
        return createFolder(params);
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        onFolderCreated(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressView.setVisibility(View.VISIBLE);
    }

    protected ApiResult createFolder(String... strings) {
        // Only the first execute argument is used, and calling execute with no arguments throws an
        // ArrayIndexOutOfBoundsException.
        return CourseDataHelper.createFolder(activity, activity.course.id, strings[0]);
    }

    protected void onFolderCreated(ApiResult result) {
        super.onPostExecute(result);
        activity.progressView.setVisibility(View.GONE);
        if (result.success) {
            activity.finish();
        } else {
            ToastUtil.showText(activity, result.message);
        }
    }

}
