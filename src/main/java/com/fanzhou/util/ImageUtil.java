/*
 * display sets the default image at once, then loads the URL on an AsyncTask and sets the bitmap
 * on the main thread. load is the blocking fetch it uses off the main thread.
 */
package com.fanzhou.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows images from the network in image views.
 */
public class ImageUtil {

    /**
     * Shows the default image, then the image at the URL once it has loaded, if it loads.
     */
    public static void display(Context context, final ImageView view, final String url, int defaultResId) {
        view.setImageResource(defaultResId);
        // A null or empty URL keeps the default image and starts no task.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return load(url);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A failed load keeps the default image in place.
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    /** @return the image at the URL, or null when it could not be fetched or decoded; blocks */
    public static Bitmap load(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream gives null for data it cannot decode, which display treats like a
            // failed fetch.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any fetch error, including a malformed URL, is turned into null here.
            return null;
        }
    }
}
