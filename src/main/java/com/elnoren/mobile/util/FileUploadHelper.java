/*
 * Sends files as one multipart POST on a background AsyncTask and reports through UploadCallback.
 * onUploadStart runs on the caller's thread before the task starts, then exactly one of
 * onUploadSuccess or onUploadFailed follows from onPostExecute on the main thread.
 */
package com.elnoren.mobile.util;

import android.os.AsyncTask;

import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtil;
import com.google.gson.Gson;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

import java.io.File;

/**
 * Uploads files to a URL as a multipart form ("file" parts), off the main thread; the callback
 * hears the start, and the files on success or the failure.
 */
public class FileUploadHelper {

    public interface UploadCallback {
        void onUploadStart();

        void onUploadSuccess(File[] files);

        void onUploadProgress(int pos);

        void onUploadFailed();
    }

    /**
     * Call on the main thread, as AsyncTask's execute requires.
     */
    public static void upload(final String url, final File[] files, final UploadCallback callback) {
        callback.onUploadStart();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                MultipartEntity entity = new MultipartEntity();
                for (File file : files) {
                    // Every file goes under the same part name, so the server receives them as
                    // repeated "file" fields.
                    entity.addPart("file", new FileBody(file));
                }
                String json = HttpUtil.post(url, entity);
                // A null body counts as failure; the JSON is read as a raw TMsg only for its
                // result code.
                TMsg<?> answer = json == null ? null : new Gson().fromJson(json, TMsg.class);
                // Success only when the answer parsed and its result is 1.
                return answer != null && answer.getResult() == 1;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (success) {
                    // Hands back the same array that was passed in.
                    callback.onUploadSuccess(files);
                } else {
                    callback.onUploadFailed();
                }
            }
        }.execute();
    }
}
