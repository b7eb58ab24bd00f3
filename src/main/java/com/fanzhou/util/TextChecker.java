/*
 * Delegates to StringUtil.isEmpty, so null counts as empty.
 */
package com.fanzhou.util;

/**
 * Text checks.
 */
public class TextChecker {

    public static boolean isEmpty(String text) {
        return StringUtil.isEmpty(text);
    }
}
