/*
 * Progress holder written by the download thread and read from others. Volatile fields make each
 * value visible across threads, though the two values are not updated together.
 */
package com.elnoren.download.entity;

/**
 * How far a running download has come: the bytes written and the bytes in all.
 */
public class DownloadFileInfo {

    private volatile long existLen;
    private volatile long totalLen;

    public long getExistLen() {
        return existLen;
    }

    public void setExistLen(long existLen) {
        this.existLen = existLen;
    }

    public long getTotalLen() {
        return totalLen;
    }

    public void setTotalLen(long totalLen) {
        this.totalLen = totalLen;
    }
}
