/*
 * Asks the fragment's LoadMoreView for the next page whenever the list scrolls with its last row
 * visible. LoadMoreView ignores the call when it is disabled, busy or at the end.
 */
package com.elnoren.mobile.group.branch;

import android.widget.AbsListView;

/**
 * Loads the next page once the end of the list comes into view.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final GroupListFragment fragment;

    ListScrollListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, rows 10 to 19 visible out of 20 gives 10 + 10 >= 20, so it loads. An empty
        // list is skipped.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            fragment.loadMoreView.loadMore();
        }
    }
}
