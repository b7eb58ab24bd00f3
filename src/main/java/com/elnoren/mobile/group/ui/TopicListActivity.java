package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;
import com.fanzhou.task.DataListRequestTask;
import com.google.gson.JsonObject;

/**
 * A group's topics, from the server, under the group's name; the group comes in the "args"
 * bundle as "groupInfo".
 */
public class TopicListActivity extends BaseActivity {

    ArrayAdapter<String> adapter;
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Group group = getIntent().getBundleExtra("args").getParcelable("groupInfo");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(group.getName());
        titleView.setTextSize(18);
        titleView.setTextColor(getResources().getColor(R.color.title_text));
        titleView.setBackgroundResource(R.color.title_bar);
        titleView.setPadding(24, 24, 24, 24);
        layout.addView(titleView);
        emptyView = new TextView(this);
        emptyView.setPadding(24, 24, 24, 24);
        layout.addView(emptyView);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        layout.addView(listView);
        setContentView(layout);
        new DataListRequestTask<JsonObject>(this, ApiUrls.getGroupTopicsUrl(group.getId()), JsonObject.class,
                new TopicListCallback(this)).execute();
    }
}
