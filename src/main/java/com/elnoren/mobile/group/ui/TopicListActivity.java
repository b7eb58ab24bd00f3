/*
 * Hosts TopicListFragment full screen, passing the intent's "args" bundle on as its arguments.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;

import com.elnoren.core.BaseActivity;

/**
 * A group's topics: TopicListFragment for the group in the "args" bundle as "groupInfo".
 */
public class TopicListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            TopicListFragment fragment = new TopicListFragment();
            fragment.setArguments(getIntent().getBundleExtra("args"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
