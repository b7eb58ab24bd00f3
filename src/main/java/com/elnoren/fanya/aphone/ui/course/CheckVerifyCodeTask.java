/*
 * Runs the verify-code check on a background thread, then updates CourseDetailFragment's popup
 * views on the main thread.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.fanya.common.api.ApiUrls;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.ToastUtil;
import com.google.gson.Gson;

/**
 * Checks the typed code with the server (class id, chapter id, code, user id): a right one closes
 * the popup; a wrong one is said so and a new code image loaded.
 */
class CheckVerifyCodeTask extends AsyncTask<String, Void, String> {
    final CourseDetailFragment fragment;

    CheckVerifyCodeTask(CourseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        // Needs four params in order; fewer throw ArrayIndexOutOfBoundsException on the background
        // thread.
        return HttpUtil.get(ApiUrls.getCheckCodeUrl(params[0], params[1], params[2], params[3]));
    }

    @Override
    protected void onPostExecute(String json) {
        // The wait indicator is hidden whatever the outcome.
        fragment.waitView.setVisibility(View.GONE);
        // A null response, meaning the request failed, is handled as a failed check.
        TMsg<?> answer = json == null ? null : new Gson().fromJson(json, TMsg.class);
        // Only a result of 1 counts as success; the server's message is then shown as a toast.
        if (answer != null && answer.getResult() == 1) {
            fragment.verifyPopup.dismiss();
            ToastUtil.show(fragment.context, String.valueOf(answer.getMsg()));
            return;
        }
        // With no answer a generic retry message is shown; otherwise the server's error message.
        fragment.verifyErrorView.setText(answer == null ? "验证失败，请重试" : answer.getErrorMsg());
        fragment.verifyErrorView.setVisibility(View.VISIBLE);
        // The typed code is cleared so the next attempt matches the fresh image loaded below.
        fragment.verifyCodeInput.setText("");
        // The image is reloaded from the same verifyCodeUrl.
        new LoadVerifyCodeTask(fragment, fragment.verifyCodeUrl).execute();
    }
}
