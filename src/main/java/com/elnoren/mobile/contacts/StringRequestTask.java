package com.elnoren.mobile.contacts;

import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.util.HttpUtil;

/**
 * Gets the URL given to execute and hands the body, or null on failure, to the task listener.
 */
public class StringRequestTask extends MyAsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... urls) {
        // Only the first URL is fetched and any further ones are ignored. A call with no URL has
        // nothing to read here.
        return HttpUtil.get(urls[0]);
    }
}
