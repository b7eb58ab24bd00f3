/*
 * Subclass of ProgressDialog that adds nothing, so it has the same confirm layout, message and
 * button behaviour.
 */
package com.elnoren.core.widget;

import android.content.Context;

/**
 * The same confirm dialog as ProgressDialog, under the name the My data screen uses.
 */
public class CustomDialog extends ProgressDialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
