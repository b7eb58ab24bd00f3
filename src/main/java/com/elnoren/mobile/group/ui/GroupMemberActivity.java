/*
 * Shows a selection line above the member list and registers this activity as the adapter's
 * listener, so every row tap comes back here. Loading goes through MemberListCallback, which swaps
 * the rows; each server action goes through MemberActionCallback, which reloads on success. The
 * selection map is keyed by uid and load never clears it, so it outlives reloads.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.fanzhou.task.DataListRequestTask;
import com.fanzhou.task.MsgRequestTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The members of the group of the "gid" extra, from the server: a tap selects or unselects a
 * member, the options open the member's profile, the action removes the member from the group,
 * and the role buttons make or unmake an admin on the server.
 */
public class GroupMemberActivity extends BaseActivity implements GroupMemberListener {

    GroupMemberListAdapter adapter;
    TextView selectionView;
    /**
     * Selected uids mapped to names; the linked map keeps tap order, so the selection line names
     * members in the order they were picked.
     */
    final Map<String, String> selected = new LinkedHashMap<String, String>();
    private String gid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gid = getIntent().getStringExtra("gid");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        selectionView = new TextView(this);
        selectionView.setPadding(24, 24, 24, 24);
        layout.addView(selectionView);
        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        adapter = new GroupMemberListAdapter(this, new ArrayList<GroupMember>());
        adapter.listener = this;
        listView.setAdapter(adapter);
        layout.addView(listView);
        setContentView(layout);
        // Called once before any data arrives, so the empty-selection hint shows at once.
        showSelection();
        load();
    }

    void load() {
        new DataListRequestTask<GroupMember>(this, ApiUrls.getGroupMembersUrl(gid), GroupMember.class,
                new MemberListCallback(this)).execute();
    }

    /**
     * Every server action shares one URL shape: gid, the member's uid and the action word. The
     * answer is read as a String.
     */
    private void act(GroupMember member, String action) {
        new MsgRequestTask<String>(this, ApiUrls.getGroupMemberActionUrl(gid, member.getUid(), action), String.class,
                new MemberActionCallback(this)).execute();
    }

    private void showSelection() {
        selectionView.setText(selected.isEmpty() ? "点名字选择成员" : "已选：" + TextUtils.join("、", selected.values()));
    }

    @Override
    public void onMemberSelect(GroupMember member) {
        // Toggles in one lookup: remove returns the old name when the uid was selected, which
        // unselects it, and null means it was not, so it is added. Tapping A, then B, then A again
        // leaves only B, shown as "已选：B".
        if (selected.remove(member.getUid()) == null) {
            selected.put(member.getUid(), member.getName());
        }
        showSelection();
    }

    @Override
    public void onMemberOption(GroupMember member) {
        startActivity(new Intent(this, LoginInfoActivity.class).putExtra("uid", member.getUid()));
    }

    @Override
    public void onMemberAction(GroupMember member) {
        act(member, "remove");
    }

    @Override
    public void onMemberAdminSet(GroupMember member) {
        act(member, "admin");
    }

    @Override
    public void onMemberAdminUnset(GroupMember member) {
        act(member, "unadmin");
    }
}
