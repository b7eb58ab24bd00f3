package com.elnoren.mobile.resource.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Shows a fragment over the screen's content; back returns to what was there.
 */
class FragmentStack {

    private final FragmentActivity activity;

    FragmentStack(FragmentActivity activity) {
        this.activity = activity;
    }

    void push(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                .addToBackStack(null).commit();
    }
}
