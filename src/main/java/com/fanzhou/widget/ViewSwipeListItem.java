/*
 * The row lays out its children as a LinearLayout and lets the last child keep its full width. It
 * slides by scrolling its own content sideways, between 0 and getSlideRange.
 */
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list row whose last children stand past its right edge; sliding it open scrolls them into
 * view.
 */
public class ViewSwipeListItem extends LinearLayout {

    private boolean slideable = true;

    public ViewSwipeListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSlideable() {
        return slideable;
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    /** The last child keeps its own width, however little room the children before it leave. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Needs at least one child; the last child is measured again with no width limit and with
        // its already measured height fixed exactly.
        View last = getChildAt(getChildCount() - 1);
        last.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(last.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    /** @return how far the row slides: the width its children take beyond its own */
    public int getSlideRange() {
        // Needs layout to have run: a row 480 wide whose last child ends at 640 gives a range of
        // 160, and the result is never negative.
        return Math.max(0, getChildAt(getChildCount() - 1).getRight() - getWidth());
    }

    public void open() {
        scrollTo(getSlideRange(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }
}
