package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class MemberRoleClickListener implements View.OnClickListener {
    final GroupMemberListAdapter owner;
    final boolean flag;
    final GroupMember member;

    /**
     * The flag is fixed per instance, so one listener always fires the same role callback for its
     * member.
     */
    MemberRoleClickListener(final GroupMemberListAdapter owner, final boolean flag, final GroupMember member) {
        this.owner = owner;
        this.flag = flag;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, neither callback fires.
        if (owner.listener != null) {
            // The flag decides which of the two role callbacks is fired
            if (flag) {
                owner.listener.onMemberRoleFlagSet(member);
            } else {
                owner.listener.onMemberRoleFlagUnset(member);
            }
        }
    }
}
