/*
 * Binds each GroupMember to a row of item_group_member and turns the row's four tappable views
 * into click listeners built with this adapter. The listener field must be set by the owning
 * screen before rows are tapped. Rows are recycled, so every text and click listener is set again
 * on each bind.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.GroupMember;

import java.util.List;

/**
 * A group's members: a tap on the name selects, "资料" asks for the options, "移出" for the
 * action, and the role button sets the admin role of a member without it and unsets it otherwise.
 */
public class GroupMemberListAdapter extends ArrayAdapter<GroupMember> {

    GroupMemberListener listener;

    public GroupMemberListAdapter(Context context, List<GroupMember> members) {
        super(context, R.layout.item_group_member, members);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_group_member, parent, false);
        }
        GroupMember member = getItem(position);
        // Only a value of exactly 1 counts as admin; any other value shows the plain name and the
        // set-admin label.
        boolean admin = member.getAdmin() == 1;
        TextView nameView = (TextView) view.findViewById(R.id.tvName);
        nameView.setText(admin ? member.getName() + "（管理员）" : member.getName());
        nameView.setOnClickListener(new MemberSelectClickListener(this, member));
        view.findViewById(R.id.btnOption).setOnClickListener(new MemberOptionClickListener(this, member));
        view.findViewById(R.id.btnAction).setOnClickListener(new MemberActionClickListener(this, member));
        TextView roleView = (TextView) view.findViewById(R.id.btnRole);
        roleView.setText(admin ? "取消管理员" : "设为管理员");
        // The flag is true for a member who is not an admin yet, so one button both sets and
        // unsets the role.
        roleView.setOnClickListener(new MemberRoleClickListener(this, !admin, member));
        return view;
    }
}
