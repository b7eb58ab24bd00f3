/*
 * Subclasses reach the context through this public final field, which is set once in the
 * constructor.
 */
package com.elnoren.mobile.common;

import android.content.Context;

/**
 * Base of the classes that call the server; holds the context their tasks and toasts use.
 */
public class BaseApi {

    public final Context context;

    public BaseApi(Context context) {
        this.context = context;
    }
}
