/*
 * Builds a search bar and a fragment container in code, then hosts a GroupListFragment created
 * with "from" set to 1. Tapping the button hands the field's text to the fragment's
 * setSearchKeyword. The activity keeps no results of its own.
 */
package com.elnoren.mobile.group.branch;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elnoren.core.BaseActivity;

/**
 * The group search: a keyword field over the group list in mine mode, which searches for the
 * keyword when "搜索" is tapped.
 */
public class GroupSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText keywordView;
    private GroupListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        keywordView = new EditText(this);
        keywordView.setId(android.R.id.edit);
        keywordView.setHint("搜索小组");
        // Zero width with weight 1 lets the field take all the row width the button leaves.
        bar.addView(keywordView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button searchButton = new Button(this);
        searchButton.setText("搜索");
        searchButton.setOnClickListener(this);
        bar.addView(searchButton);
        layout.addView(bar);
        FrameLayout container = new FrameLayout(this);
        // The container is built in code, so it gets a generated id that the fragment transaction
        // can target.
        container.setId(View.generateViewId());
        // Zero height with weight 1 makes the list fill the space under the bar.
        layout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        Bundle args = new Bundle();
        args.putInt("from", 1);
        fragment = GroupListFragment.newInstance(args);
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // The text is passed as typed, untrimmed, on every tap.
        fragment.setSearchKeyword(keywordView.getText().toString());
    }
}
