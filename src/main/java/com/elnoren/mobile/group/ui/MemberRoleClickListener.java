package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class MemberRoleClickListener implements View.OnClickListener {
    final GroupMemberListAdapter owner;
    final boolean makeAdmin;
    final GroupMember member;

    /**
     * makeAdmin is fixed per instance, so one listener always fires the same role callback for its
     * member.
     */
    MemberRoleClickListener(final GroupMemberListAdapter owner, final boolean makeAdmin, final GroupMember member) {
        this.owner = owner;
        this.makeAdmin = makeAdmin;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, neither callback fires.
        if (owner.listener != null) {
            // makeAdmin decides which of the two role callbacks is fired
            if (makeAdmin) {
                owner.listener.onMemberAdminSet(member);
            } else {
                owner.listener.onMemberAdminUnset(member);
            }
        }
    }
}
