/*
 * Base for the name-list screens. A subclass calls showList with its title in onCreate, then
 * either fills the adapter itself or calls loadNames, whose answer NameListCallback appends to the
 * adapter.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.util.ScreenTitle;
import com.fanzhou.task.MsgRequestTask;
import com.google.gson.JsonElement;

/**
 * A titled list of people's names: given, or the names the server lists at a URL.
 */
public abstract class NameListActivity extends BaseActivity {

    ArrayAdapter<String> adapter;

    /**
     * Must run before loadNames or any add, since it creates the adapter they write to.
     */
    protected void showList(String title) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(ScreenTitle.create(this, title));
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        layout.addView(listView);
        setContentView(layout);
    }

    protected void loadNames(String url) {
        new MsgRequestTask<JsonElement>(this, url, JsonElement.class, new NameListCallback(this)).execute();
    }
}
