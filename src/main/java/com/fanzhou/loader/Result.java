/*
 * Holds one load's outcome in mutable fields: the loader sets rawData first, then a parser such as
 * DataParser sets status, message and data from it.
 */
package com.fanzhou.loader;

/**
 * What a DataLoader brings back: the raw body of the answer, and the status, message and data its
 * listener reads from it.
 */
public class Result {

    private int status;
    private String message;
    private String rawData;
    /**
     * Untyped, so readers cast it to whatever the parser stored, such as a ListData.
     */
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
