package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list row whose last children stand past its right edge; sliding it open scrolls them into
 * view.
 */
public class ViewSwipeListItem extends LinearLayout {

    public ViewSwipeListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @return how far the row slides: the width its children take beyond its own */
    public int getSlideRange() {
        return Math.max(0, getChildAt(getChildCount() - 1).getRight() - getWidth());
    }

    public void open() {
        scrollTo(getSlideRange(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }
}
