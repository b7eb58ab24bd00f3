package com.elnoren.core;

import android.support.v4.app.FragmentActivity;

/**
 * The app's base screen: every activity is a support FragmentActivity.
 */
public class BaseActivity extends FragmentActivity {
}
