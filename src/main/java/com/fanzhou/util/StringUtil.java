/*
 * Null-tolerant string tests plus a case-insensitive keyword highlighter, which sets color spans
 * on the given SpannableString itself and returns it.
 */
package com.fanzhou.util;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * String checks.
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Equal texts, where two nulls are equal too. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** @return whether the text is null or holds only white space */
    public static boolean isBlank(String text) {
        // trim drops characters up to U+0020, so a text of only tabs and newlines is blank.
        return text == null || text.trim().isEmpty();
    }

    /**
     * Colors each occurrence of the keyword in the text, ignoring case; a null or empty keyword
     * leaves the text as it is.
     */
    public static SpannableString highlight(SpannableString text, String keyword, int color) {
        if (isEmpty(keyword)) {
            return text;
        }
        String upper = text.toString().toUpperCase();
        String key = keyword.toUpperCase();
        // Each search resumes after the previous match, so matches never overlap; e.g. the key
        // "aa" in "aaa" colors only 0 to 2.
        for (int i = upper.indexOf(key); i >= 0; i = upper.indexOf(key, i + key.length())) {
            text.setSpan(new ForegroundColorSpan(color), i, i + key.length(), 33);
        }
        return text;
    }
}
