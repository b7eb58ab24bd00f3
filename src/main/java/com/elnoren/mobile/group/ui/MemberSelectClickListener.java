/*
 * Forwards a click to the owning adapter's listener as a selection of the member bound at
 * construction.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class MemberSelectClickListener implements View.OnClickListener {
    final GroupMemberListAdapter owner;
    final GroupMember member;

    MemberSelectClickListener(final GroupMemberListAdapter owner, final GroupMember member) {
        this.owner = owner;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // If the adapter has no listener, the click does nothing.
        if (owner.listener != null) {
            owner.listener.onMemberSelect(member);
        }
    }
}
