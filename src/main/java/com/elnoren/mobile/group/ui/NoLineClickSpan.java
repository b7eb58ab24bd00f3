/*
 * Subclasses supply onClick. The draw state only drops the underline, and since super is not
 * called the link colour is not applied either.
 */
package com.elnoren.mobile.group.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable span of text without the underline.
 */
public abstract class NoLineClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
