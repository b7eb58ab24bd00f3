/*
 * Rows are moved by intercepting touches in dispatchTouchEvent before the list handles them. A
 * down picks the slideable row under the finger and notes its scroll. A mostly sideways move past
 * the touch slop claims the gesture and scrolls that row, and the up or cancel settles it open or
 * shut. The rows left open live in openedItems, which the down handling and closeOpenedItems both
 * change. Nothing slides until setSwipeMode is given a mode other than SWIPE_MODE_NONE.
 */
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose slideable ViewSwipeListItem rows slide open with a sideways drag, to show what stands past
 * their right edge. A row let go past half its range opens, otherwise it shuts. Unless multiple
 * open rows are allowed, touching the list shuts the other open rows.
 */
public class SwipeListView extends PullToRefreshListView {

    /**
     * With this mode a down never picks a row; any other value turns sliding on, since only this
     * one is checked.
     */
    public static final int SWIPE_MODE_NONE = 0;
    /** A sideways drag slides the row under it. */
    public static final int SWIPE_MODE_ITEM = 1;
    /** The same row sliding, under the name the group list uses. */
    public static final int SWIPE_MODE_DEFAULT = SWIPE_MODE_ITEM;
    /** The same row sliding (it opens leftwards), under the name the teacher's course page uses. */
    public static final int SWIPE_MODE_LEFT = SWIPE_MODE_ITEM;

    private final int touchSlop;
    /**
     * An item is removed before it is added again, so each open row appears here at most once.
     */
    private final List<ViewSwipeListItem> openedItems = new ArrayList<ViewSwipeListItem>();
    private int swipeMode = SWIPE_MODE_NONE;
    private boolean multipleOpenEnabled = true;
    private ViewSwipeListItem touchedItem;
    private float downX;
    private float downY;
    /**
     * The touched row's scroll at the down, so a drag on a row already open carries on from where
     * it stands.
     */
    private int downScroll;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setMultipleOpenEnabled(boolean multipleOpenEnabled) {
        this.multipleOpenEnabled = multipleOpenEnabled;
    }

    /** The same as closeOpenedItems. */
    public void closeMenu() {
        closeOpenedItems();
    }

    public void closeOpenedItems() {
        for (ViewSwipeListItem item : openedItems) {
            item.close();
        }
        openedItems.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            swiping = false;
            downX = event.getX();
            downY = event.getY();
            touchedItem = swipeMode == SWIPE_MODE_NONE ? null : itemAt((int) downX, (int) downY);
            downScroll = touchedItem == null ? 0 : touchedItem.getScrollX();
            // The touched row is taken out first and put back after the others close, so touching
            // an open row keeps it open while every other row shuts.
            if (!multipleOpenEnabled) {
                boolean touchedOpen = openedItems.remove(touchedItem);
                closeOpenedItems();
                if (touchedOpen) {
                    openedItems.add(touchedItem);
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = event.getX() - downX;
            // The gesture is claimed once, and only for a move wider than the slop and more
            // sideways than vertical, so vertical drags still reach the list.
            if (!swiping && touchedItem != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                swiping = true;
                // The list gets a cancel copy of this event, so it drops the press and any click
                // it was tracking while the row takes the moves.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (swiping) {
                // Scroll is the start scroll minus the finger's travel, kept between 0 and the
                // slide range: with range 200, a closed row dragged 80 px left gets dx -80 and
                // scroll 80, and an open row dragged 50 px right gets 150.
                touchedItem.scrollTo((int) Math.max(0, Math.min(touchedItem.getSlideRange(), downScroll - dx)), 0);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                swiping = false;
                openedItems.remove(touchedItem);
                // A row opens only past half its range: with range 200, scroll 101 gives 202 and
                // opens, while 100 gives exactly 200 and shuts.
                if (touchedItem.getScrollX() * 2 > touchedItem.getSlideRange()) {
                    touchedItem.open();
                    openedItems.add(touchedItem);
                } else {
                    touchedItem.close();
                }
                return true;
            }
            break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Turns the point into an adapter position, then into a child index by subtracting the first
     * visible position; it returns null off the rows, for other row types and for rows that are
     * not slideable.
     */
    private ViewSwipeListItem itemAt(int x, int y) {
        int position = pointToPosition(x, y);
        View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        return row instanceof ViewSwipeListItem && ((ViewSwipeListItem) row).isSlideable() ? (ViewSwipeListItem) row : null;
    }
}
