/*
 * FrameLayout that holds exactly one content view at a time. setContent swaps the child and
 * remembers it, and the long-press setter then attaches to that remembered view.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the view of an attachment's content; a long press on the content tells the listener.
 */
public class ViewAttachment extends FrameLayout {

    /**
     * Public and set only by setContent. It stays null until setContent is first called.
     */
    public View contentView;

    public ViewAttachment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(View contentView) {
        // Clears the previous child first, so repeated calls leave a single child.
        removeAllViews();
        this.contentView = contentView;
        addView(contentView);
    }

    public void setOnContentLongClickListener(OnLongClickListener listener) {
        // setContent must have run first; otherwise contentView is null and this throws. A
        // listener set here stays on the old view after a later setContent.
        contentView.setOnLongClickListener(listener);
    }
}
