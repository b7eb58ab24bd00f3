/*
 * Returns the match ranges as a map from each start to its exclusive end.
 */
package com.fanzhou.util;

import android.util.SparseIntArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the parts of a text to highlight: each "#topic#" and each "@name".
 */
public class SpanRangeUtil {

    private static final Pattern HIGHLIGHT = Pattern.compile("#[^#\\s]+#|@[^@\\s]+");

    /** @return each range's end by its start */
    public static SparseIntArray findHighlightRanges(String text) {
        SparseIntArray ranges = new SparseIntArray();
        Matcher matcher = HIGHLIGHT.matcher(text);
        while (matcher.find()) {
            ranges.put(matcher.start(), matcher.end());
        }
        return ranges;
    }
}
