/*
 * Tests text for emptiness by delegating to the shared StringUtil helper.
 */
package com.elnoren.core.util;

import com.fanzhou.util.StringUtil;

/**
 * Text checks.
 */
public class TextUtil {

    public static boolean isEmpty(String text) {
        return StringUtil.isEmpty(text);
    }
}
