/*
 * Fixed-title list: NameListActivity shows it under a constant heading and loads the names from
 * the notice-list URL.
 */
package com.elnoren.mobile.notify.ui;

import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.ui.NameListActivity;

/**
 * The titles of the notices.
 */
public class NoticeListActivity extends NameListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList("通知");
        loadNames(ApiUrls.getNoticeListUrl());
    }
}
