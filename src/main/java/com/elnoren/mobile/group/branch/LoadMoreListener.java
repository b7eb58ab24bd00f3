/*
 * Links LoadMoreView's request for more to the fragment's search paging, calling loadSearchPage
 * once per request.
 */
package com.elnoren.mobile.group.branch;

/**
 * Loads the next page of search results.
 */
class LoadMoreListener implements LoadMoreView.OnLoadMoreListener {
    final GroupListFragment fragment;

    LoadMoreListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadSearchPage();
    }
}
