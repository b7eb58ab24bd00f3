/*
 * Delegates to HttpUtil.get, so a non-2xx answer also gives null.
 */
package com.fanzhou.util;

/**
 * Plain requests.
 */
public class NetUtil {

    /** @return the body at the URL, or null when the request failed */
    public static String requestText(String url) {
        return HttpUtil.get(url);
    }
}
