/*
 * Opens GroupMemberActivity for a group id against the test server and checks member selection,
 * profile opening, admin toggling, removal, and which users may act at all. Rows are rendered
 * straight from the activity's adapter into a fresh FrameLayout rather than read from the screen.
 * Each tap goes to a new row view and is followed by Host.settle before the next read.
 */
package com.elnoren.mobile.group.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.contacts.ServerTestBase;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.start.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupMemberActivityTest extends ServerTestBase {

    private static GroupMemberActivity open(String gid) throws Exception {
        GroupMemberActivity activity = Robolectric.buildActivity(GroupMemberActivity.class,
                new Intent().putExtra("gid", gid)).setup().get();
        Host.settle();
        return activity;
    }

    private static View row(GroupMemberActivity activity, int position) {
        // A null convertView makes the adapter build a new row on every call, so rows never carry
        // state from earlier views.
        return activity.adapter.getView(position, null, new FrameLayout(activity));
    }

    private static List<String> names(GroupMemberActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            // The name view also carries the admin marker, so these lists show each member's role
            // too.
            names.add(((TextView) row(activity, i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    private static void tap(GroupMemberActivity activity, int position, int id) throws Exception {
        row(activity, position).findViewById(id).performClick();
        Host.settle();
    }

    @Test
    public void membersAreSelectedShownMadeAdminAndRemoved() throws Exception {
        GroupMemberActivity activity = open("103");
        assertEquals(Arrays.asList("李明", "刘洋", "陈静（管理员）"), names(activity));
        // Tapping a name toggles its selection. The summary lists selected members in row order,
        // and the second tap on 刘洋 removes him from it.
        tap(activity, 1, R.id.tvName);
        tap(activity, 2, R.id.tvName);
        assertEquals("已选：刘洋、陈静", activity.selectionView.getText().toString());
        tap(activity, 1, R.id.tvName);
        assertEquals("已选：陈静", activity.selectionView.getText().toString());

        // btnOption opens the member's profile, passing uid 2002 for row 1.
        tap(activity, 1, R.id.btnOption);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2002", profile.getStringExtra("uid"));

        // btnRole toggles admin, so 刘洋 gains the role and 陈静 loses it.
        tap(activity, 1, R.id.btnRole);
        tap(activity, 2, R.id.btnRole);
        assertEquals(Arrays.asList("李明", "刘洋（管理员）", "陈静"), names(activity));
        // btnAction removes the member, toasts the name and drops the row.
        tap(activity, 2, R.id.btnAction);
        assertEquals("已移出陈静", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("李明", "刘洋（管理员）"), names(activity));
    }

    @Test
    public void onlyTheCreatorActsAndNotOnTheCreator() throws Exception {
        // Row 0 of group 103 is the creator, who cannot be removed. In group 101 the signed-in
        // user has no rights, so the role tap is refused and the rows stay the same.
        tap(open("103"), 0, R.id.btnAction);
        assertEquals("不能移出创建者", ShadowToast.getTextOfLatestToast());
        GroupMemberActivity activity = open("101");
        tap(activity, 0, R.id.btnRole);
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("李明", "王芳"), names(activity));
    }
}
