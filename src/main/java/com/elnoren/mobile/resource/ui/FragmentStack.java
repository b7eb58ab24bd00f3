/*
 * Wraps one activity's support FragmentManager. push runs a single transaction that hides the
 * fragment now in android.R.id.content, adds the new fragment to that container and records the
 * transaction on the back stack. Pressing back reverses it, removing the new fragment and showing
 * the hidden one again.
 */
package com.elnoren.mobile.resource.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Shows a fragment over the screen's content, which it hides and keeps; back returns to it.
 */
class FragmentStack {

    private final FragmentActivity activity;

    FragmentStack(FragmentActivity activity) {
        this.activity = activity;
    }

    void push(Fragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Expects a fragment to already sit in android.R.id.content, because findFragmentById's
        // result goes to hide without a check.
        manager.beginTransaction().hide(manager.findFragmentById(android.R.id.content)).add(android.R.id.content, fragment)
                .addToBackStack(null).commit();
    }
}
