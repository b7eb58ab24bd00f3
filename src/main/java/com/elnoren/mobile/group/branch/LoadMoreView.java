/*
 * A text footer that guards paging with three flags. loadMore passes a request on only when the
 * footer is enabled, idle and not at the end. finishLoad and showNoMore are the two ways a request
 * ends, and setLoadEnable resets all state.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The footer that loads the next page: hidden until loading is enabled, then "加载更多", while
 * loading "正在加载…", at the end "没有更多了". Enabling it again starts over.
 */
public class LoadMoreView extends TextView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener listener;
    private boolean loadEnabled;
    /**
     * Set before the listener is called, so a scroll that arrives while a page is still loading
     * does not request it twice.
     */
    private boolean loading;
    private boolean noMore;

    public LoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The padding values are in pixels, not dp.
        setPadding(0, 32, 0, 32);
        setTextColor(0xFF999999);
        setVisibility(GONE);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Also clears loading and noMore, so a new search can page again after reaching the end.
     * Disabling hides the footer.
     */
    public void setLoadEnable(boolean enabled) {
        loadEnabled = enabled;
        loading = false;
        noMore = false;
        setText("加载更多");
        setVisibility(enabled ? VISIBLE : GONE);
    }

    /** Asks the listener for the next page, unless loading is off, running or at the end. */
    public void loadMore() {
        if (!loadEnabled || loading || noMore) {
            return;
        }
        loading = true;
        setText("正在加载…");
        if (listener != null) {
            // With no listener set, the view stays in its loading state until finishLoad or
            // showNoMore is called.
            listener.onLoadMore();
        }
    }

    public void finishLoad() {
        loading = false;
        setText("加载更多");
    }

    public void showNoMore() {
        loading = false;
        noMore = true;
        // Only setLoadEnable clears noMore again.
        setText("没有更多了");
    }
}
