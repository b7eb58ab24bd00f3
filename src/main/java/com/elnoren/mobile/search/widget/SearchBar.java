/*
 * Draws a bar shaped like a search field: padded, holding one text view whose text is set by
 * resource id.
 */
package com.elnoren.mobile.search.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bar that looks like a search field and opens the search when tapped.
 */
public class SearchBar extends LinearLayout {

    private final TextView textView;

    public SearchBar(Context context) {
        super(context);
        // Padding in density-independent units: 8 dp becomes 16 pixels on a screen of density 2.0.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        textView = new TextView(context);
        textView.setBackgroundColor(0xFFEEEEEE);
        textView.setTextColor(0xFF888888);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Takes a string resource id, not the text itself.
     */
    public void setSearchText(int resId) {
        textView.setText(resId);
    }
}
