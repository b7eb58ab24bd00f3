/*
 * Fetches the verify-code image on a background thread and shows it in CourseDetailFragment's
 * popup on the main thread.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.fanzhou.util.ImageUtil;

/**
 * Loads the verify code's image into the popup, or says it could not.
 */
class LoadVerifyCodeTask extends AsyncTask<Void, Void, Bitmap> {
    final CourseDetailFragment fragment;
    final String url;

    LoadVerifyCodeTask(CourseDetailFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return ImageUtil.load(url);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // On failure the tip stays visible with a message, and any previous image is left
        // unchanged.
        if (bitmap == null) {
            fragment.verifyTipView.setText("图片加载失败，请点击刷新");
            return;
        }
        // On success the tip is hidden and the image view shown.
        fragment.verifyTipView.setVisibility(View.GONE);
        fragment.verifyImageView.setImageBitmap(bitmap);
        fragment.verifyImageView.setVisibility(View.VISIBLE);
    }
}
