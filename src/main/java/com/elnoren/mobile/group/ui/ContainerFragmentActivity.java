package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.core.BaseActivity;

/**
 * Hosts one fragment: its class name comes in the extra "class", its arguments as a Bundle in "data".
 */
public class ContainerFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String className = getIntent().getStringExtra("class");
            Fragment fragment = Fragment.instantiate(this, className, getIntent().getBundleExtra("data"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

}
