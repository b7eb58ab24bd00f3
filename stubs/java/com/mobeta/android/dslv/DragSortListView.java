/*
 * STAND-IN for the DragSortListView library, which no registry serves: a ListView in which, while
 * dragging is on, a vertical drag from one row to another reorders through DropListener.drop.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Unlike the DragSortListView library, which floats a copy of the dragged row under the finger,
 * shifts the other rows and scrolls near the list's edges, this stub shows nothing during a drag
 * and only calls drop on release.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private final int touchSlop;
    private boolean dragEnabled;
    private DropListener dropListener;
    private int fromPosition = INVALID_POSITION;
    private float downY;
    private boolean dragging;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    /** Positions handed to drop count the rows of the adapter, without the headers. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!dragEnabled || dropListener == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            dragging = false;
            downY = event.getY();
            fromPosition = pointToPosition((int) event.getX(), (int) event.getY());
            break;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && fromPosition != INVALID_POSITION && Math.abs(event.getY() - downY) > touchSlop) {
                dragging = true;
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (dragging) {
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                dragging = false;
                int to = pointToPosition((int) event.getX(), (int) event.getY());
                if (to != INVALID_POSITION) {
                    dropListener.drop(fromPosition - getHeaderViewsCount(), to - getHeaderViewsCount());
                }
                return true;
            }
            break;
        }
        return super.dispatchTouchEvent(event);
    }
}
