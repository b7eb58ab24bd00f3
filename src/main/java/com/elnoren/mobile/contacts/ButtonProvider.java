/*
 * Lets a component expose the Button it holds to other code.
 */
package com.elnoren.mobile.contacts;

import android.widget.Button;

public interface ButtonProvider {
    public abstract Button getButton();
}
