/*
 * Fills the list from the intent alone, with no request. The "data" extra must be a List of
 * PraiseUser, and each user's uname becomes one row.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;

import com.elnoren.mobile.group.PraiseUser;

import java.util.List;

/**
 * The users who praised a topic, of the "data" extra.
 */
public class PraiseUserListActivity extends NameListActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList("赞过的人");
        for (PraiseUser user : (List<PraiseUser>) getIntent().getSerializableExtra("data")) {
            adapter.add(user.getUname());
        }
    }
}
