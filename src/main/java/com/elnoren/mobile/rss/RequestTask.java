package com.elnoren.mobile.rss;

import com.elnoren.mobile.contacts.StringRequestTask;

/**
 * The same request as StringRequestTask: gets the URL given to execute and hands the body, or
 * null on failure, to the task listener.
 */
public class RequestTask extends StringRequestTask {
}
