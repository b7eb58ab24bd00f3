/*
 * Hosts a WebPageFragment full screen, passing the intent's extras unchanged as the fragment's
 * arguments, so the extras must carry "webViewerParams".
 */
package com.elnoren.mobile.webapp.ui;

import android.os.Bundle;

import com.elnoren.core.BaseActivity;

/**
 * Shows the page of the "webViewerParams" extra under its title.
 */
public class WebAppCommonViewer extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding again would stack a second one.
        if (savedInstanceState == null) {
            WebPageFragment fragment = new WebPageFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
