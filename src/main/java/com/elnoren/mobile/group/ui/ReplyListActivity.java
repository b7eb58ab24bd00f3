/*
 * Builds a search bar, a status line and the reply list in code, then requests the replies once;
 * ReplyListCallback fills the adapter and writes the status line. Searching sends no request. It
 * hands the trimmed keyword to the adapter and redraws the rows already loaded.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.ReplyMe;
import com.fanzhou.task.DataListRequestTask;

import java.util.ArrayList;

/**
 * What was written to the user, from the server, in ReplyListAdapter rows; "搜索" highlights the
 * keyword in them.
 */
public class ReplyListActivity extends BaseActivity implements View.OnClickListener {

    ReplyListAdapter adapter;
    EditText keywordView;
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout searchBar = new LinearLayout(this);
        keywordView = new EditText(this);
        keywordView.setId(android.R.id.edit);
        keywordView.setHint("关键词");
        // Width 0 with weight 1 gives the keyword field all the width the button leaves; -2 is
        // WRAP_CONTENT for the height.
        searchBar.addView(keywordView, new LinearLayout.LayoutParams(0, -2, 1));
        Button searchButton = new Button(this);
        searchButton.setText("搜索");
        searchButton.setOnClickListener(this);
        searchBar.addView(searchButton);
        layout.addView(searchBar);
        emptyView = new TextView(this);
        layout.addView(emptyView);
        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        adapter = new ReplyListAdapter(this, new ArrayList<ReplyMe>());
        listView.setAdapter(adapter);
        layout.addView(listView);
        setContentView(layout);
        new DataListRequestTask<ReplyMe>(this, ApiUrls.getReplyMeUrl(), ReplyMe.class, new ReplyListCallback(this)).execute();
    }

    @Override
    public void onClick(View v) {
        // Trimmed so stray spaces around the keyword take no part in the highlight; an empty field
        // passes an empty keyword.
        adapter.setKeyword(keywordView.getText().toString().trim());
        // The data did not change, but the rows must be drawn again for the new keyword to show.
        adapter.notifyDataSetChanged();
    }
}
