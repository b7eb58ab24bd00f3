/*
 * Callbacks a downloader reports to for each tag: prepare and start, then progress, then one of
 * finished, error or cancel.
 */
package com.elnoren.download;

import android.content.Context;

/**
 * Hears the downloads of a tag, on the main thread.
 */
public interface DownloadListener {

    void onDownloadPrepare(String downloadTag);

    void onDownloadStart(String downloadTag);

    boolean onDownloadCheck(String downloadTag, Context context, long newFileSize, long oldFileSize);

    /**
     * existLen and totalLen are in bytes; FileDownloader passes bytesPerSecond as the average
     * since the transfer began.
     */
    void onDownloadProgress(String downloadTag, long existLen, long totalLen, long bytesPerSecond);

    void onDownloadFinished(String downloadTag);

    void onDownloadError(String downloadTag, Throwable t);

    void onDownloadPause(String downloadTag);

    /**
     * Unlike the others, this callback receives no tag.
     */
    void onDownloadCancel();
}
