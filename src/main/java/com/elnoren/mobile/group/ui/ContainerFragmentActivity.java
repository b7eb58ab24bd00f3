/*
 * A generic host: the fragment's class and arguments come from the starting intent. The activity
 * passes back presses and plain activity results on to that fragment. The fragment is looked up
 * each time by the container id android.R.id.content, so exactly one fragment is expected there.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.core.BaseActivity;
import com.elnoren.core.BaseFragment;

/**
 * Hosts one fragment: its class name comes in the extra "class", its arguments as a Bundle in "data".
 * Results of what the fragment started through this activity are handed on to it, and back goes to
 * the fragment.
 */
public class ContainerFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            String className = getIntent().getStringExtra("class");
            // Fragment.instantiate builds the class by reflection through its no-argument
            // constructor, so the class named in "class" must have one.
            Fragment fragment = Fragment.instantiate(this, className, getIntent().getBundleExtra("data"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Fragments that are not a BaseFragment get the default back behaviour, which finishes the
        // activity.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A request the fragment started itself carries its index in the upper bits and has
        // reached it already.
        if (fragment != null && (requestCode & 0xffff0000) == 0) {
            // For example, request code 5 has no upper bits and is delivered here, while
            // 0x00010005 is left alone.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
