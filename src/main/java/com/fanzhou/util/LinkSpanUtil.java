/*
 * Scans the builder with a URL pattern and sets a clickable span over each match. Each span holds
 * its own matched URL to give the listener.
 */
package com.fanzhou.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes each web link in a text a span that tells the listener its URL when tapped.
 */
public class LinkSpanUtil {

    public interface CustomURLSpanListener {
        void onCustomClick(String url);
    }

    /**
     * Matches http or https followed by a run of URL characters. The run stops at a space or at
     * any character not listed, e.g. a double quote or a Chinese character.
     */
    private static final Pattern URL = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    public static void addCustomUrlSpans(SpannableStringBuilder text, final CustomURLSpanListener listener) {
        Matcher matcher = URL.matcher(text);
        while (matcher.find()) {
            final String url = matcher.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onCustomClick(url);
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
