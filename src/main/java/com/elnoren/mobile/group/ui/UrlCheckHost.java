/*
 * Base screen holding a URL-check callback and a handler; both are package-private and stay null
 * until something in this package sets them.
 */
package com.elnoren.mobile.group.ui;

import android.os.Handler;

import com.elnoren.core.BaseActivity;

/**
 * A screen that checks URLs with UrlCheckTask: its handler runs the callback with the page id of
 * a URL the server answered with result 1.
 */
public abstract class UrlCheckHost extends BaseActivity {

    UrlCheckCallback callback;
    Handler handler;
}
