/*
 * Delegates to SpanRangeUtil.findHighlightRanges, so it finds the same topic and mention ranges.
 */
package com.fanzhou.util;

import android.util.SparseIntArray;

/**
 * Finds the parts of a text to highlight, as SpanRangeUtil does.
 */
public class PatternUtil {

    /** @return each range's end by its start */
    public static SparseIntArray findMatchRanges(String text) {
        return SpanRangeUtil.findHighlightRanges(text);
    }
}
