/*
 * Carries one page of items plus the total count across all pages, as Gson fills them from the
 * data object of a TDataList answer.
 */
package com.fanzhou.loader;

import java.util.List;

/**
 * The list part of a server answer.
 */
public class ListData<T> {

    private List<T> list;
    private int allCount;

    public List<T> getList() {
        return list;
    }

    /** @return how many items there are in all, over every page */
    public int getAllCount() {
        return allCount;
    }
}
