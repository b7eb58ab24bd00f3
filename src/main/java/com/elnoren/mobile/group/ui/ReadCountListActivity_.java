/*
 * Takes the id from the body of the Topic in the "topic" extra and asks for the "reads" people of
 * that id, which NameListActivity then lists.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Topic;

/**
 * Who read the topic of the "topic" extra, as the server lists them.
 */
public class ReadCountListActivity_ extends NameListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList("阅读的人");
        loadNames(ApiUrls.getTopicPeopleUrl(((Topic) getIntent().getSerializableExtra("topic")).getTopicBody().getId(), "reads"));
    }
}
