/*
 * GroupMemberListAdapter rows call these with the row's member; GroupMemberActivity implements
 * them and maps each call to a selection change, a profile screen or a server action.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.GroupMember;

/**
 * What a member row asks for: selecting the member, the member's options, the action on the
 * member, and giving or taking the member's role.
 */
public interface GroupMemberListener {

    void onMemberSelect(GroupMember member);

    void onMemberOption(GroupMember member);

    void onMemberAction(GroupMember member);

    void onMemberAdminSet(GroupMember member);

    void onMemberAdminUnset(GroupMember member);
}
