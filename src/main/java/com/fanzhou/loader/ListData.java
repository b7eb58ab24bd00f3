package com.fanzhou.loader;

import java.util.List;

/**
 * The list part of a server answer.
 */
public class ListData<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
