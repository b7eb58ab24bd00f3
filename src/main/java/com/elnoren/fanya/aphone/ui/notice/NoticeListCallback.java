/*
 * Fills a NoticeFragment's adapter when its notice request ends, reading the task result as a list
 * of JSON notices and adding each title in server order.
 */
package com.elnoren.fanya.aphone.ui.notice;

import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TDataList;
import com.google.gson.JsonObject;

/**
 * Lists each notice's title.
 */
class NoticeListCallback extends TaskCallbackAdapter {
    final NoticeFragment fragment;

    NoticeListCallback(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        TDataList<JsonObject> answer = (TDataList<JsonObject>) result;
        // Any result other than 1 adds nothing, so the list stays empty.
        if (answer.getResult() == 1) {
            for (JsonObject notice : answer.getData().getList()) {
                fragment.adapter.add(notice.get("title").getAsString());
            }
        }
    }
}
