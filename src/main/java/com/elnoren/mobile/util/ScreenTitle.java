/*
 * Builds the title bar view placed at the top of screens that lay themselves out in code, such as
 * the shared-data and web page screens, using the app's title colours and fixed padding.
 */
package com.elnoren.mobile.util;

import android.content.Context;
import android.widget.TextView;

import com.elnoren.mobile.R;

/**
 * The title bar of the plain screens that build their views in code.
 */
public class ScreenTitle {

    public static TextView create(Context context, CharSequence title) {
        TextView titleView = new TextView(context);
        titleView.setText(title);
        // In scaled pixels, the TextView default unit.
        titleView.setTextSize(18);
        titleView.setTextColor(context.getResources().getColor(R.color.title_text));
        titleView.setBackgroundResource(R.color.title_bar);
        titleView.setPadding(24, 24, 24, 24);
        return titleView;
    }
}
