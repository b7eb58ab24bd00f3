/*
 * Fetches a URL as text off the caller's thread and parses it as JSON. Only when the result is 1
 * and the owner has both a callback and a handler does it post a ResultDispatchTask, so the
 * callback runs on the handler's thread. Any failure, including bad JSON, is printed and dropped.
 */
package com.elnoren.mobile.group.ui;

import com.fanzhou.util.NetUtil;
import com.fanzhou.util.StringUtil;

import org.json.JSONObject;

class UrlCheckTask implements Runnable {
	String url;
	int pageId;
	UrlCheckHost owner;

	UrlCheckTask(UrlCheckHost owner, String url, int pageId) {
		this.owner = owner;
		this.url = url;
		this.pageId = pageId;
	}

	public void run() {
		try {
			String str = NetUtil.requestText(this.url);
			if (!StringUtil.isEmpty(str)) {
				JSONObject json = new JSONObject(str);
				if ((json.optInt("result") == 1)
						&& (this.owner.callback != null)
						&& (this.owner.handler != null))
					this.owner.handler.post(new ResultDispatchTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
