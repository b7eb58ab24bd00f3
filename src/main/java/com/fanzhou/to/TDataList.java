/*
 * Fixes msg as text and adds data, the ListData that Gson fills with list and allCount.
 */
package com.fanzhou.to;

import com.fanzhou.loader.ListData;

/**
 * A server answer whose list comes in data.list, beside a text msg.
 */
public class TDataList<T> extends TMsg<String> {

    private ListData<T> data;

    public ListData<T> getData() {
        return data;
    }
}
