/*
 * Adds two flags to a plain ListView: setPullRefreshEnable stores whether pulling may start a
 * refresh, and onRefreshComplete clears the refreshing state that isRefreshing reports.
 */
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that can be refreshing, with pulling to refresh switched on or off.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Starts true, so pulling stays on until setPullRefreshEnable(false) is called.
     */
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnable(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }
}
