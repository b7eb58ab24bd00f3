/*
 * A missing "rewardCount" titles the screen "打赏了0次". The "id" extra arrives as a string and is
 * parsed to a long, which throws unless it is a decimal number.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;

/**
 * Who rewarded the topic of the "id" extra ("rewardCount" rewards in all), as the server lists them.
 */
public class RewardUserListActivity extends NameListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList("打赏了" + getIntent().getIntExtra("rewardCount", 0) + "次");
        loadNames(ApiUrls.getTopicPeopleUrl(Long.parseLong(getIntent().getStringExtra("id")), "rewards"));
    }
}
