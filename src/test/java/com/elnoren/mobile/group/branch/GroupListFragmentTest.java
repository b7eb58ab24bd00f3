/*
 * Drives GroupListFragment inside a ContainerFragmentActivity that Robolectric builds against the
 * test server from ServerTestBase. The tests cover folder navigation, scroll memory, load states,
 * row buttons, toolbar screens, the search mode and account events. Each test starts from an
 * emptied GroupManager and opens screens through open, which records their controllers so
 * closeScreens can end them afterwards. Rows are addressed by a group's index in fragment.groups
 * plus the list's header count. Every action is followed by Host.settle before assertions read the
 * fragment's groups, views, toasts or started intents.
 */
package com.elnoren.mobile.group.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.contacts.ServerTestBase;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.group.ui.CreateNewGroupActivity;
import com.elnoren.mobile.group.ui.GroupCategoryFragment;
import com.elnoren.mobile.group.ui.TopicListActivity;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.search.db.SearchHistoryManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.start.Host;
import com.fanzhou.util.HttpUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupListFragmentTest extends ServerTestBase {

    /**
     * Holds every controller that open builds, so the after-hook can take each screen through the
     * end of its lifecycle and no activity outlives its test.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void forgetGroups() {
        // GroupManager is a shared instance, so it is cleared before each test. The groups and
        // unread counts asserted below then come only from this test's own loads.
        GroupManager.getInstance(app).clear();
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            // Steps each screen through pause, stop and destroy in lifecycle order, the order
            // Robolectric expects a resumed activity to leave in.
            screen.pause().stop().destroy();
        }
    }

    /**
     * The empty bundle gives the default root-list mode; the mine-mode test passes from=1 instead.
     */
    private GroupListFragment open() throws Exception {
        return open(new Bundle());
    }

    private GroupListFragment open(Bundle data) throws Exception {
        // The class extra names the fragment to host and data carries its arguments; setup then
        // runs the activity through create, start and resume, so the fragment's view exists before
        // settling.
        Intent intent = new Intent(app, ContainerFragmentActivity.class)
                .putExtra("class", GroupListFragment.class.getName()).putExtra("data", data);
        ActivityController<ContainerFragmentActivity> screen = Robolectric.buildActivity(ContainerFragmentActivity.class, intent).setup();
        screens.add(screen);
        // Settles before returning, so callers already see the first load's result in
        // fragment.groups.
        Host.settle();
        // The fragment sits in the content container, and the cast holds because the class extra
        // named GroupListFragment.
        return (GroupListFragment) screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }


    /**
     * Keeps list order, so comparing the result with an expected list also checks the order the
     * fragment sorted its groups in.
     */
    static List<String> names(List<Group> groups) {
        List<String> names = new ArrayList<>();
        for (Group group : groups) {
            names.add(group.getName());
        }
        return names;
    }

    private static ListView list(GroupListFragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.lv_group);
    }

    /** Clicks the list row of the group, as a tap on it does. */
    private static void click(GroupListFragment fragment, String name) throws Exception {
        ListView list = list(fragment);
        // Adapter positions count header views first. With one header, 课程小组 at index 1 in ROOT is
        // position 2. A name absent from the list gives indexOf -1 and so a wrong position.
        int position = list.getHeaderViewsCount() + names(fragment.groups).indexOf(name);
        // Taps closer than 100 ms apart count as one.
        Thread.sleep(120);
        // Passes a null view, with both position and id set to the adapter position; the
        // fragment's item listener handles that in these tests.
        list.performItemClick(null, position, position);
        Host.settle();
    }

    /** Taps a button of the row of the group. */
    private static void tapOption(GroupListFragment fragment, String name, int optionId) throws Exception {
        ListView list = list(fragment);
        int position = list.getHeaderViewsCount() + names(fragment.groups).indexOf(name);
        // Scrolls the row into view first, because getChildAt only covers rows that are laid out.
        // Subtracting the first visible position then turns the adapter position into a child
        // index.
        list.setSelection(position);
        Host.settle();
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(optionId).performClick();
        Host.settle();
    }

    private static void confirm() throws Exception {
        // Presses the positive button of the most recent dialog, so callers must have just made
        // the action that shows one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        Host.settle();
    }

    private static String tree() {
        // Fetches the server's group tree as raw text, so checks on it are substring tests of the
        // response.
        return HttpUtil.get(ApiUrls.getGroupTreeUrl());
    }

    /**
     * Expected root order after the first load; its first entry is pinned, as
     * rootFoldersAndBackToTheParent checks with getTop.
     */
    private static final List<String> ROOT = Arrays.asList("英语角", "课程小组", "兴趣爱好", "软件工程1班");

    @Test
    public void rootFoldersAndBackToTheParent() throws Exception {
        GroupListFragment fragment = open();
        assertEquals(ROOT, names(fragment.groups));
        assertEquals(1, fragment.groups.get(0).getTop());
        // The root load alone already gives GroupManager an unread count of 2 for id 11, before
        // that folder is opened.
        assertEquals(2, GroupManager.getInstance(app).getUnreadCount("11"));
        click(fragment, "兴趣爱好");
        assertEquals(Arrays.asList("摄影"), names(fragment.groups));
        click(fragment, "摄影");
        assertEquals(Arrays.asList("摄影爱好者"), names(fragment.groups));
        // Back goes up one folder level at a time. At the root it reaches the activity, which
        // finishes.
        fragment.activity.onBackPressed();
        assertEquals(Arrays.asList("摄影"), names(fragment.groups));
        fragment.activity.onBackPressed();
        assertEquals(ROOT, names(fragment.groups));
        fragment.activity.onBackPressed();
        assertTrue(fragment.activity.isFinishing());
    }

    @Test
    public void eachFolderKeepsItsScrollPosition() throws Exception {
        // Twenty extra membership rows (uid 1001, status 1, groups 111 to 130) make the root list
        // long enough for selection 12 to be reachable.
        for (int n = 111; n <= 130; n++) {
            JsonObject member = new JsonObject();
            member.addProperty("gid", String.valueOf(n));
            member.addProperty("uid", "1001");
            member.addProperty("status", 1);
            server.table("groupMembers").add(member);
        }
        GroupListFragment fragment = open();
        ListView list = list(fragment);
        list.setSelection(12);
        Host.settle();
        click(fragment, "课程小组");
        // The same ListView is reused across folders. The opened folder starts at the top, and
        // going back restores the parent's position 12, so each folder keeps its own scroll
        // position.
        assertEquals(0, list.getFirstVisiblePosition());
        fragment.activity.onBackPressed();
        Host.settle();
        assertEquals(12, list.getFirstVisiblePosition());
    }

    @Test
    public void loadModesShowTheirViewsAndAFailedLoadOffersReload() throws Exception {
        // Points the client at a loopback port that does not answer, so the first load fails with
        // one toast and shows reload. The real base URL is restored before the reload click, so
        // the retry succeeds.
        ServerConfig.baseUrl = "http://127.0.0.1:1/";
        GroupListFragment fragment = open();
        View view = fragment.getView();
        assertTrue(view.findViewById(R.id.reload).isShown());
        assertEquals(1, ShadowToast.shownToastCount());
        // Calls the load callbacks directly, so each mode's indicator is checked without timing a
        // real request. Each call replaces the indicator of the previous mode.
        fragment.onLoadStart(GroupManager.LoadMode.LOAD);
        assertTrue(view.findViewById(R.id.foo_loading).isShown());
        fragment.onLoadStart(GroupManager.LoadMode.REFRESH);
        assertTrue(view.findViewById(R.id.loading).isShown());
        assertFalse(view.findViewById(R.id.foo_loading).isShown());
        fragment.onLoadStart(GroupManager.LoadMode.SYNC);
        assertFalse(view.findViewById(R.id.loading).isShown());
        // A failed SYNC stays silent, with no reload view and no extra toast, while a failed
        // REFRESH brings reload back.
        fragment.onLoadError(GroupManager.LoadMode.SYNC, "同步失败");
        assertFalse(view.findViewById(R.id.reload).isShown());
        assertEquals(1, ShadowToast.shownToastCount());
        fragment.onLoadError(GroupManager.LoadMode.REFRESH, "刷新失败");
        assertTrue(view.findViewById(R.id.reload).isShown());
        ServerConfig.baseUrl = server.getBaseUrl();
        view.findViewById(R.id.reload).performClick();
        Host.settle();
        assertFalse(view.findViewById(R.id.reload).isShown());
        assertEquals(ROOT, names(fragment.groups));
    }

    @Test
    public void eachRowButtonDoesWhatItsLabelSays() throws Exception {
        GroupListFragment fragment = open();
        // tv_option3 toggles pinning. Pinning moves 软件工程1班 to the front, and the same button on
        // the already pinned 英语角 unpins it.
        tapOption(fragment, "软件工程1班", R.id.tv_option3);
        assertEquals("已置顶", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("软件工程1班", "英语角", "课程小组", "兴趣爱好"), names(fragment.groups));
        tapOption(fragment, "英语角", R.id.tv_option3);
        assertEquals("已取消置顶", ShadowToast.getTextOfLatestToast());
        // tv_option2 asks for confirmation and then removes the row from the list and from the
        // server tree. For 软件工程1班 the dialog asks to dissolve the group.
        tapOption(fragment, "英语角", R.id.tv_option2);
        confirm();
        assertFalse(names(fragment.groups).contains("英语角"));
        assertFalse(tree().contains("英语角"));
        tapOption(fragment, "软件工程1班", R.id.tv_option2);
        assertEquals("真的要解散小组吗(>﹏<)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        confirm();
        assertEquals("小组已解散", ShadowToast.getTextOfLatestToast());
        tapOption(fragment, "兴趣爱好", R.id.tv_option2);
        confirm();
        // Only 课程小组 remains, so the dissolved 软件工程1班 has left the list as well.
        assertEquals(Arrays.asList("课程小组"), names(fragment.groups));
        assertFalse(tree().contains("兴趣爱好"));
        // tv_option on a root folder opens GroupFolderEditorActivity with option edit. On a group
        // inside a folder it opens GroupListEditorActivity in move mode.
        tapOption(fragment, "课程小组", R.id.tv_option);
        Intent edit = shadowOf(fragment.activity).getNextStartedActivity();
        assertEquals(GroupFolderEditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getBundleExtra("args").getString("option"));
        click(fragment, "课程小组");
        tapOption(fragment, "操作系统讨论组", R.id.tv_option);
        Intent move = shadowOf(fragment.activity).getNextStartedActivity();
        assertEquals(GroupListEditorActivity.MOVE_KEY, move.getStringExtra(GroupListEditorActivity.OPTION_KEY));
    }

    @Test
    public void groupsOpenTheirTopicsAndTheToolbarItsScreens() throws Exception {
        GroupListFragment fragment = open();
        click(fragment, "课程小组");
        click(fragment, "操作系统讨论组");
        Intent topics = shadowOf(fragment.activity).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), topics.getComponent().getClassName());
        // Opening a group's topics clears its unread count, both in GroupManager for 102 and in
        // the server tree, where no count of 2 remains.
        assertEquals(0, GroupManager.getInstance(app).getUnreadCount("102"));
        assertTrue(tree().contains("\"unreadCount\":0"));
        assertFalse(tree().contains("\"unreadCount\":2"));
        // Position 1 is the first row after the header; a long press there opens the list editor
        // in edit mode.
        list(fragment).getOnItemLongClickListener().onItemLongClick(list(fragment), null, 1, 1);
        assertEquals(GroupListEditorActivity.EDIT_KEY, shadowOf(fragment.activity).getNextStartedActivity()
                .getStringExtra(GroupListEditorActivity.OPTION_KEY));
        // btnRight opens a popup menu. Inside folder 11, item 0 starts group creation with
        // folderid 11, and item 1 opens GroupCategoryFragment through ContainerFragmentActivity's
        // class extra.
        fragment.getView().findViewById(R.id.btnRight).performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        Intent create = shadowOf(fragment.activity).getNextStartedActivity();
        assertEquals(CreateNewGroupActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("11", create.getStringExtra("folderid"));
        fragment.activity.onBackPressed();
        fragment.getView().findViewById(R.id.btnRight).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertEquals(GroupCategoryFragment.class.getName(), shadowOf(fragment.activity).getNextStartedActivity().getStringExtra("class"));
        // Child 0 is the list header, and tapping it opens group search.
        list(fragment).getChildAt(0).performClick();
        assertEquals(GroupSearchActivity.class.getName(), shadowOf(fragment.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineModeSearchesPagesDropsDuplicatesAndJoins() throws Exception {
        // A root-mode screen is opened first and left open while the mine-mode screen (from=1) is
        // tested.
        open();
        Bundle mine = new Bundle();
        mine.putInt("from", 1);
        GroupListFragment fragment = open(mine);
        // The keyword has spaces around it. The history check at the end finds it stored as 学习, so
        // it is trimmed.
        fragment.setSearchKeyword(" 学习 ");
        Host.settle();
        assertEquals(Arrays.asList("数据结构学习组"), names(fragment.groups));
        assertTrue(fragment.moreFooter.isShown());
        Group pinned = fragment.groups.get(0);
        pinned.setTop(1);
        // onDismiss on a group whose top was set to 1 brings it back to 0 once settled.
        fragment.onDismiss(pinned);
        Host.settle();
        assertEquals(0, pinned.getTop());
        // The footer click and loadMore each fetch a further page. Afterwards the list holds 22
        // groups with 数据结构学习组 only once, so groups repeated across pages are dropped.
        fragment.moreFooter.performClick();
        Host.settle();
        fragment.loadMoreView.loadMore();
        Host.settle();
        assertEquals(22, fragment.groups.size());
        assertEquals(1, names(fragment.groups).stream().filter("数据结构学习组"::equals).count());
        assertEquals("没有更多了", fragment.loadMoreView.getText().toString());
        // Unjoined results carry RECOMMEND_TYPE in isFolder. onJoin turns that into an ordinary
        // group, sets status_join to 1 and adds it to joinedGroups.
        Group joinable = fragment.groups.get(names(fragment.groups).indexOf("学习小组01"));
        assertEquals(GroupListAdapter.RECOMMEND_TYPE, joinable.getIsFolder());
        fragment.onJoin(joinable);
        Host.settle();
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, joinable.getIsFolder());
        assertEquals(1, joinable.getStatus_join());
        assertTrue(fragment.joinedGroups.contains(joinable));
        // Clicking 考研互助学习群 asks for confirmation, and confirming leaves an application waiting for
        // review rather than joining.
        click(fragment, "考研互助学习群");
        confirm();
        assertEquals("已提交申请，等待审核", ShadowToast.getTextOfLatestToast());
        // Exactly one history row for the trimmed keyword, although the search was paged twice.
        assertEquals(1, SearchHistoryManager.getInstance(app).query(2, "学习").getCount());
    }

    @Test
    public void unitSwitchReloadsLogoutClearsAndResultsRefresh() throws Exception {
        GroupListFragment fragment = open();
        AccountService.AccountBinder binder = fragment.accountServiceBinder;
        // Switching unit changes the current user's unit and starts a full load, shown by
        // foo_loading, before settling rebuilds the same root list.
        binder.switchUnit(fragment.activity, new UnitInfo("901", "另一所学校"));
        assertEquals("901", AccountManager.getInstance(app).getCurrentUser().getUnitId());
        assertTrue(fragment.getView().findViewById(R.id.foo_loading).isShown());
        Host.settle();
        assertEquals(ROOT, names(fragment.groups));
        list(fragment).getOnItemLongClickListener().onItemLongClick(list(fragment), null, 1, 1);
        Bundle changed = new Bundle();
        changed.putBoolean("changed", true);
        // Returning RESULT_OK with changed=true from the editor started by the long press triggers
        // a refresh, shown by loading.
        shadowOf(fragment.activity).receiveResult(shadowOf(fragment.activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", changed));
        assertTrue(fragment.getView().findViewById(R.id.loading).isShown());
        Host.settle();
        // Logout empties the list at once, without settling.
        binder.logout(fragment.activity);
        assertTrue(fragment.groups.isEmpty());
    }
}
