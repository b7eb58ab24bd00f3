/*
 * Tests the screen that lists the user's own resources, together with the unit and user sections,
 * the flower count, friends' shared data and the subscriptions. Every test opens the fragment
 * through open(), which settles the initial loads before items or other fields are read. It then
 * drives clicks, the edit-mode actions, the delete and remove dialogs, sharing, account changes
 * and the separate CreateFolderActivity, checking the fragment's fields, ResourceDao and the test
 * server's tables.
 */
package com.elnoren.mobile.resource.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.event.ConversationClearEvent;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.contacts.ServerTestBase;
import com.elnoren.mobile.downloadcenter.ui.DownloadCenterActivity;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceCategory;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.rss.prefs.RssPreferences;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.start.Host;
import com.elnoren.stub.ApiServer;
import com.fanzhou.util.HttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyAndFriendsSubDataFragmentTest extends ServerTestBase {

    /**
     * Hosts MyAndFriendsSubDataFragment in ContainerFragmentActivity with an empty data bundle.
     * Host.settle() runs before the fragment is returned, so callers see the loaded lists.
     */
    private MyAndFriendsSubDataFragment open() throws Exception {
        Intent intent = new Intent(app, ContainerFragmentActivity.class)
                .putExtra("class", MyAndFriendsSubDataFragment.class.getName()).putExtra("data", new Bundle());
        ContainerFragmentActivity activity = Robolectric.buildActivity(ContainerFragmentActivity.class, intent).setup().get();
        Host.settle();
        return (MyAndFriendsSubDataFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static List<String> names(List<Resource> resources) {
        List<String> names = new ArrayList<>();
        for (Resource resource : resources) {
            names.add(resource.getName());
        }
        return names;
    }

    /**
     * Finds an item by name. If the name is absent, indexOf gives -1 and the get call fails, so
     * callers may only pass names that are currently listed.
     */
    private static Resource item(MyAndFriendsSubDataFragment fragment, String name) {
        return fragment.items.get(names(fragment.items).indexOf(name));
    }

    /**
     * The default account's resources in the order the fragment lists them: the cloud file first,
     * then the three courses.
     */
    private static final List<String> MINE = Arrays.asList("课程大纲.txt", "数据结构", "操作系统", "大学英语");

    @Test
    public void showsTheResourcesSectionsFlowersAndTheSubscriptionsOnce() throws Exception {
        // A one-element array lets the lambda increment a counter that the test reads later, since
        // captured locals must be effectively final.
        int[] subscriptionRequests = {0};
        // Replaces the server's answer for "resource/subscriptions" with a success result holding
        // an empty "msg" array. Each request is also counted.
        server.register("resource/subscriptions", request -> {
            subscriptionRequests[0]++;
            com.google.gson.JsonObject answer = ApiServer.result(1, null, null);
            answer.add("msg", new com.google.gson.JsonArray());
            return answer;
        });
        MyAndFriendsSubDataFragment fragment = open();
        assertEquals(MINE, names(fragment.items));
        assertTrue(fragment.unitSectionView.isShown());
        assertTrue(fragment.userSectionView.getVisibility() == android.view.View.VISIBLE);
        assertEquals(8, fragment.flowerCount);
        assertEquals(2, fragment.friendDataList.size());
        assertEquals("没有更多了", fragment.loadMoreFooter.getText().toString());
        // A manual refresh after the first load must not fetch subscriptions again, so the count
        // stays at 1.
        fragment.refreshResources();
        Host.settle();
        assertEquals(1, subscriptionRequests[0]);
        assertFalse(fragment.items.contains(fragment.teacherFolderItem));
    }

    @Test
    public void aTeacherGetsTheTeacherFolderItem() throws Exception {
        // Restarts the stub server with the default data but the "teacher1" account, so the screen
        // loads as a teacher.
        server.stop();
        server = Host.start(ApiServer.DEFAULT_DATA, "teacher1");
        MyAndFriendsSubDataFragment fragment = open();
        assertEquals(fragment.teacherFolderItem, fragment.items.get(fragment.items.size() - 1));
        ListView list = fragment.listView;
        // ListView positions include header views. The header count plus the last item index
        // therefore selects the teacher folder row, which opens CourseListFragment.
        list.performItemClick(null, list.getHeaderViewsCount() + fragment.items.size() - 1, 0);
        assertEquals("com.elnoren.mobile.resource.CourseListFragment",
                shadowOf(fragment.getActivity()).getNextStartedActivity().getStringExtra("class"));
    }

    @Test
    public void entriesOpenTheirScreensBehindTheAccountCheck() throws Exception {
        MyAndFriendsSubDataFragment fragment = open();
        android.support.v4.app.FragmentActivity activity = fragment.getActivity();
        fragment.getView().findViewById(R.id.entry_course).performClick();
        assertEquals("com.elnoren.mobile.resource.CourseListFragment", shadowOf(activity).getNextStartedActivity().getStringExtra("class"));
        fragment.getView().findViewById(R.id.entry_cloud).performClick();
        assertEquals(CloudDisk1Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fragment.getView().findViewById(R.id.entry_download).performClick();
        assertEquals(DownloadCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // SharedDataClickListener is called directly with the first friend entry. It must open
        // UserSharedDataFragment through the container's "class" extra.
        new SharedDataClickListener(fragment).onSharedDataClick(fragment.friendDataList.get(0));
        assertEquals(UserSharedDataFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("class"));
        // The first row after the headers is the cloud file, which opens with "fromMy" set.
        // Opening it also puts it first in RecentResources, which is checked at the end of this
        // test.
        fragment.listView.performItemClick(null, fragment.listView.getHeaderViewsCount(), 0);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getBoolean("fromMy"));
        fragment.getView().findViewById(R.id.entry_recent).performClick();
        Host.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FolderShelfFragment);
        assertEquals("课程大纲.txt", RecentResources.list(app).get(0).getName());
    }

    @Test
    public void backFromRecentlyViewedReturnsToMyDataThenCloses() throws Exception {
        android.support.v4.app.FragmentActivity activity = open().getActivity();
        // Recent resources replaces the content with FolderShelfFragment. The first back press
        // must return to this fragment without finishing; only the second finishes the activity.
        activity.findViewById(R.id.entry_recent).performClick();
        Host.settle();
        activity.onBackPressed();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MyAndFriendsSubDataFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCloudFileOpenedFromMyDataCanBeDownloaded() throws Exception {
        MyAndFriendsSubDataFragment fragment = open();
        fragment.listView.performItemClick(null, fragment.listView.getHeaderViewsCount(), 0);
        CloudDiskFile file = (CloudDiskFile) shadowOf(fragment.getActivity()).getNextStartedActivity().getBundleExtra("args").get("cloudFile");
        // The file's download path is fetched from the test server and must return the file's text
        // content.
        assertEquals("第一章 绪论\n第二章 线性表\n第三章 栈和队列\n", HttpUtil.get(file.getDownPath()));
    }

    @Test
    public void theSearchFindsByName() throws Exception {
        MyAndFriendsSubDataFragment fragment = open();
        // The search runs on IME_ACTION_SEARCH, not on typing. An empty keyword searched the same
        // way restores the full list.
        fragment.searchEditText.setText("大纲");
        fragment.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
        assertEquals(Arrays.asList("课程大纲.txt"), names(fragment.items));
        fragment.searchEditText.setText("");
        fragment.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
        assertEquals(MINE, names(fragment.items));
    }

    @Test
    public void menuActionsWorkOnTheSelection() throws Exception {
        MyAndFriendsSubDataFragment fragment = open();
        ListView list = fragment.listView;
        // A long press on position 0, a header, is not handled. On the first row it enters
        // selection, and all four items end up selected.
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0));
        assertEquals(4, fragment.selectedItems.size());
        // The copied text is the selected names joined by newlines in list order.
        fragment.copyItems();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(String.join("\n", MINE), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        fragment.clearItems();
        // With the selection cleared, sorting reorders the whole list. The expected order is
        // ascending String.compareTo order of the names.
        fragment.sortItems();
        assertEquals(Arrays.asList("大学英语", "操作系统", "数据结构", "课程大纲.txt"), names(fragment.items));
        fragment.selectedItems.add(item(fragment, "数据结构"));
        // Moving the one selected item puts it at index 0.
        fragment.moveItems();
        assertEquals("数据结构", fragment.items.get(0).getName());
        fragment.clearItems();
        // Deleting with an empty selection and confirming leaves edit mode on. After selecting one
        // item, the confirmed delete removes it locally and on the server.
        fragment.deleteItems();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(fragment.editMode);
        fragment.selectedItems.add(item(fragment, "操作系统"));
        fragment.deleteItems();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        Host.settle();
        assertFalse(names(fragment.items).contains("操作系统"));
        assertFalse(HttpUtil.get(ApiUrls.getResourcesUrl(null, "-1", 0)).contains("操作系统"));
    }

    public static class ClearEvents {
        int count;

        @Subscribe
        public void onEvent(ConversationClearEvent event) {
            count++;
        }
    }

    @Test
    public void rowDeleteAndRemoveAskThenTakeTheResourceOffEverywhere() throws Exception {
        MyAndFriendsSubDataFragment fragment = open();
        ClearEvents events = new ClearEvents();
        EventBus.getDefault().register(events);
        // Starts as true, so the assertFalse below only passes if removeListener was really
        // called, and called with isCreator false.
        boolean[] creator = {true};
        fragment.removeListener = (resource, isCreator) -> creator[0] = isCreator;
        // Confirming a row delete must post exactly one ConversationClearEvent and set a positive
        // RSS sync time. The subscriber is unregistered before counting, so later events do not
        // change the count.
        fragment.itemHandler.confirmDelete(1, item(fragment, "数据结构"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        Host.settle();
        EventBus.getDefault().unregister(events);
        assertEquals(1, events.count);
        assertFalse(creator[0]);
        assertTrue(RssPreferences.getSyncTime(app) > 0);
        // Confirming a remove on the cloud file leaves the same two courses in the fragment and in
        // ResourceDao. Neither removed name may remain in the server's list.
        fragment.itemHandler.confirmRemove(0, item(fragment, "课程大纲.txt"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        Host.settle();
        assertEquals(Arrays.asList("操作系统", "大学英语"), names(fragment.items));
        assertEquals(Arrays.asList("操作系统", "大学英语"), names(ResourceDao.getInstance(app).query("1001", null)));
        String onServer = HttpUtil.get(ApiUrls.getResourcesUrl(null, "-1", 0));
        assertFalse(onServer.contains("数据结构") || onServer.contains("课程大纲"));
    }

    @Test
    public void theCreatorCheckOnRemove() throws Exception {
        MyAndFriendsSubDataFragment fragment = open();
        // Starts as false, so the assertTrue below proves removeListener ran with isCreator true.
        boolean[] creator = {false};
        fragment.removeListener = (resource, isCreator) -> creator[0] = isCreator;
        Resource own = item(fragment, "大学英语");
        // Same owner and name as a listed course, but its content names creator 1001, the owner.
        // The listener is given the own item's index with this resource.
        Resource created = new com.google.gson.Gson().fromJson("{\"owner\":\"1001\",\"cataid\":\"100000002\",\"key\":\"clazz_303\","
                + "\"name\":\"大学英语\",\"content\":\"{\\\"creatorId\\\":\\\"1001\\\"}\"}", Resource.class);
        new RemoveResourceClickListener(fragment.itemHandler, fragment.items.indexOf(own), created).onClick(null, 0);
        assertTrue(creator[0]);
    }

    @Test
    public void aShareUploadsWithItsFlagAndAFailureOffersRetry() throws Exception {
        MyAndFriendsSubDataFragment fragment = open();
        fragment.selectedItems.add(item(fragment, "课程大纲.txt"));
        // Right after shareItems the uploading flag is set and a dialog is showing. After
        // settling, the flag is cleared, a toast confirms the share and the server row carries
        // "shared":"900".
        fragment.shareItems();
        assertTrue(fragment.uploading);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.settle();
        assertFalse(fragment.uploading);
        assertEquals("已共享到单位", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("resources").toString().contains("\"shared\":\"900\""));
        // Removes the shared file's row from the server so the second share fails. The loop stops
        // at the removal rather than continuing over the changed table.
        for (com.google.gson.JsonElement row : server.table("resources")) {
            if (row.toString().contains("\"key\":\"f1\"")) {
                server.table("resources").remove(row);
                break;
            }
        }
        fragment.shareItems();
        Host.settle();
        assertFalse(fragment.uploading);
        // A failed share clears uploading and shows a dialog offering to retry.
        assertEquals("共享失败，要再试一次吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void flowersRetryTwiceAtMost() throws Exception {
        MyAndFriendsSubDataFragment fragment = open();
        // Points the flower load at an address where nothing answers. The retry counter must stop
        // at 2.
        ServerConfig.baseUrl = "http://127.0.0.1:1/";
        fragment.loadFlowers();
        Host.settle();
        assertEquals(2, fragment.flowerRetryCount);
    }

    @Test
    public void aUnitSwitchReloadsTheSharedDataAndALogoutClearsTheScreen() throws Exception {
        MyAndFriendsSubDataFragment fragment = open();
        // Set by hand so the test can see switchUnit reset it. The switch to unit 901 must reload
        // shared data, which then has 3 entries.
        fragment.subscribeLoaded = true;
        fragment.accountBinder.switchUnit(app, new UnitInfo("901", "另一个单位"));
        Host.settle();
        assertFalse(fragment.subscribeLoaded);
        assertEquals(3, fragment.sharedDataList.size());
        // After logout the items and both sections are gone, and the cloud entry starts nothing
        // and toasts that a login is needed.
        fragment.accountBinder.logout(app);
        assertTrue(fragment.items.isEmpty());
        assertFalse(fragment.unitSectionView.isShown());
        assertFalse(fragment.userSectionView.isShown());
        fragment.getView().findViewById(R.id.entry_cloud).performClick();
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the second child of the first view under the content root. This depends on the
     * layout's child order.
     */
    private static void tapCreate(Activity activity) {
        ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(1).performClick();
    }

    @Test
    public void createFolderCreatesOnTheServerOrShowsWhyNot() throws Exception {
        Course course = new Course();
        course.id = "201";
        course.name = "数据结构";
        CreateFolderActivity activity = Robolectric.buildActivity(CreateFolderActivity.class,
                new Intent(app, CreateFolderActivity.class).putExtra("course", course)).setup().get();
        TextView name = (TextView) activity.findViewById(android.R.id.edit);
        name.setText("课件");
        tapCreate(activity);
        Host.settle();
        // The name "课件" already exists for course 201, so a toast explains why and the activity
        // stays open. A new name is created in the server's courseFolders table and the activity
        // finishes.
        assertEquals("文件夹“课件”已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        name.setText("实验");
        tapCreate(activity);
        Host.settle();
        assertTrue(activity.isFinishing());
        assertTrue(server.table("courseFolders").toString().contains("实验"));
    }
}
