/*
 * Forwards a click to the owning adapter's listener as an action on the member bound at
 * construction.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class MemberActionClickListener implements View.OnClickListener {
    final GroupMemberListAdapter owner;
    final GroupMember member;

    MemberActionClickListener(final GroupMemberListAdapter owner, final GroupMember member) {
        this.owner = owner;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, not at construction.
        owner.listener.onMemberAction(member);
    }
}
