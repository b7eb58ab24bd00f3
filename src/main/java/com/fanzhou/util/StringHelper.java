/*
 * Each method delegates to StringUtil, so null counts as empty and as blank, and two nulls are
 * equal.
 */
package com.fanzhou.util;

/**
 * The same string checks as StringUtil, and whether a text is blank.
 */
public class StringHelper {

    public static boolean isEmpty(String text) {
        return StringUtil.isEmpty(text);
    }

    public static boolean isEqual(String a, String b) {
        return StringUtil.isEqual(a, b);
    }

    /** @return whether the text is null or holds only white space */
    public static boolean isBlank(String text) {
        return StringUtil.isBlank(text);
    }
}
