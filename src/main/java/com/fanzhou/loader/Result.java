package com.fanzhou.loader;

/**
 * What a DataLoader brings back: the raw body of the answer, and the status and message its
 * listener reads from it.
 */
public class Result {

    private int status;
    private String message;
    private String rawData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
