/*
 * Forwards a click to the owning adapter's listener as an option request for the member bound at
 * construction.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class MemberOptionClickListener implements View.OnClickListener {
    final GroupMemberListAdapter owner;
    final GroupMember member;

    MemberOptionClickListener(final GroupMemberListAdapter owner, final GroupMember member) {
        this.owner = owner;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is ignored.
        if (owner.listener != null) {
            owner.listener.onMemberOption(member);
        }
    }
}
