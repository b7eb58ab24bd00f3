/*
 * Holds one row of SearchHistoryManager's table: a keyword within a search type, how many times it
 * was searched and when last. The id is assigned by the database on insert and keys later updates.
 */
package com.elnoren.mobile.search;

/**
 * A keyword searched, of a search type: how often, and when last.
 */
public class SearchHistory {

    private long id;
    private int type;
    private String keyword;
    /**
     * Stored as set; the manager does no counting itself.
     */
    private int count;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
