/*
 * It has a single method, so a lambda can serve as the callback.
 */
package com.elnoren.mobile.group.ui;

/**
 * Told the page id of a checked URL that the server answered with result 1.
 */
interface UrlCheckCallback {

    void onResult(int pageId);
}
