/*
 * A TextView showing a flower mark and the count: setFlowerCount(12) shows "❀ 12".
 * FlowerCountCallback calls it.
 */
package com.elnoren.fanya.flower;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A class's flowers: how many it has received.
 */
public class ViewMoocPetal extends TextView {

    public ViewMoocPetal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlowerCount(int count) {
        setText("❀ " + count);
    }
}
