/*
 * Exercises the course list screen against the test server. It covers stored courses shown before
 * server ones, the empty tip, the reload view and toasts, swipe delete, the top-right menu, long
 * press, the search header, the sort editor and the toolBar argument. Most tests open the screen
 * through open(), which records each controller in screens so closeScreens can tear them down
 * afterwards. They then call Host.settle() before reading the fragment's courses, tipView or
 * reloadView.
 */
package com.elnoren.mobile.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.contacts.ServerTestBase;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.start.Host;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.widget.ViewSwipeListItem;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CourseListFragmentTest extends ServerTestBase {

    /**
     * Every controller created by open() during one test. A screen left out of this list would
     * never be paused, stopped and destroyed.
     */
    private final List<ActivityController<ContainerFragmentActivity>> screens = new ArrayList<>();

    /**
     * Runs after each test and walks the controllers through pause, stop and destroy in that
     * order, the same order a real activity goes through.
     */
    @After
    public void closeScreens() {
        for (ActivityController<ContainerFragmentActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Opens CourseListFragment inside ContainerFragmentActivity. The "class" extra names the
     * fragment and the "data" extra carries its arguments. The fragment is read back from
     * android.R.id.content, where the container places it.
     */
    private CourseListFragment open(Integer toolBar) {
        Bundle data = new Bundle();
        // A null toolBar leaves the key out of the bundle entirely. This lets the toolbar test
        // cover the absent-argument case, not only a stored value.
        if (toolBar != null) {
            data.putInt("toolBar", toolBar);
        }
        Intent intent = new Intent(app, ContainerFragmentActivity.class)
                .putExtra("class", CourseListFragment.class.getName()).putExtra("data", data);
        ActivityController<ContainerFragmentActivity> screen = Robolectric.buildActivity(ContainerFragmentActivity.class, intent).setup();
        screens.add(screen);
        return (CourseListFragment) screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Reduces resources to their names in list order, so assertions compare plain string lists and
     * order mismatches show up in the failure message.
     */
    static List<String> names(List<Resource> resources) {
        List<String> names = new ArrayList<>();
        for (Resource resource : resources) {
            names.add(resource.getName());
        }
        return names;
    }

    /**
     * Saves one course for owner 1001 in the local ResourceDao, built from JSON with cataid
     * 100000002 and key "k_" plus the name. This simulates a course already cached before the
     * screen loads.
     */
    static void store(String name) {
        Resource course = new Gson().fromJson("{\"owner\":\"1001\",\"cataid\":\"100000002\",\"key\":\"k_" + name
                + "\",\"name\":\"" + name + "\"}", Resource.class);
        ResourceDao.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).add(Collections.singletonList(course));
    }

    /**
     * The course names the test server returns, in the order the screen is expected to show them.
     */
    private static final List<String> SERVER_COURSES = Arrays.asList("数据结构", "操作系统", "大学英语");

    @Test
    public void showsTheStoredCoursesThenTheServers() throws Exception {
        store("旧课程");
        String serverUrl = ServerConfig.baseUrl;
        // Points requests at an address where nothing answers, so the first load can only show the
        // stored course. The real base URL is kept in serverUrl and restored before the refresh.
        ServerConfig.baseUrl = "http://127.0.0.1:1/";
        CourseListFragment fragment = open(1);
        Host.settle();
        assertEquals(Arrays.asList("旧课程"), names(fragment.courses));
        assertFalse(fragment.tipView.isShown());
        ServerConfig.baseUrl = serverUrl;
        // With the server reachable again, a refresh must replace the stored course with the
        // server list. It must also write that list back to ResourceDao under owner 1001.
        fragment.refreshCourses();
        Host.settle();
        assertEquals(SERVER_COURSES, names(fragment.courses));
        assertEquals(SERVER_COURSES, names(ResourceDao.getInstance(app).query("1001", ResourceCategory.COURSE_TYPE)));
    }

    @Test
    public void withoutArgumentsTheToolbarShows() throws Exception {
        // Hosts the fragment from newInstance() in a plain FragmentActivity with no arguments
        // bundle. executePendingTransactions forces the commit to finish, so the toolbar can be
        // checked on the next line.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, CourseListFragment.newInstance()).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
        assertTrue(host.get().findViewById(R.id.toolbar).isShown());
        host.pause().stop().destroy();
    }

    @Test
    public void aRefreshShowsTheEmptyTipOnlyForAnEmptyList() throws Exception {
        CourseListFragment fragment = open(1);
        Host.settle();
        assertEquals(3, fragment.courses.size());
        assertFalse(fragment.tipView.isShown());
        // Empties the server's resources table so the next refresh gets an empty list and must
        // show the "no courses" tip.
        server.table("resources").asList().clear();
        fragment.refreshCourses();
        Host.settle();
        assertEquals("暂无课程", fragment.tipView.getText().toString());
        assertTrue(fragment.tipView.isShown());
    }

    @Test
    public void failingServerToastsAndOffersReloadOnlyForAnEmptyList() throws Exception {
        // With no stored courses and no server, the screen shows reloadView and one toast.
        // Clicking reload retries and toasts again, bringing the count to 2.
        ServerConfig.baseUrl = "http://127.0.0.1:1/";
        CourseListFragment empty = open(1);
        Host.settle();
        assertTrue(empty.reloadView.isShown());
        assertEquals(1, ShadowToast.shownToastCount());
        empty.reloadView.performClick();
        Host.settle();
        assertEquals(2, ShadowToast.shownToastCount());
        // Tears down the first screen by hand, then clears the list so the @After method does not
        // destroy the same controllers a second time.
        closeScreens();
        screens.clear();
        store("旧课程");
        CourseListFragment stored = open(1);
        Host.settle();
        assertFalse(stored.reloadView.isShown());
        // The toast count is cumulative across both screens. A third toast means the failing load
        // still toasts when stored courses exist, but reloadView stays hidden and the stored
        // course is listed.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList("旧课程"), names(stored.courses));
    }

    @Test
    public void swipeDeleteAsksThenRemovesTheSwipedCourseEverywhere() throws Exception {
        CourseListFragment fragment = open(1);
        Host.settle();
        // Child 0 is the search header, so child 2 is the second course.
        ViewSwipeListItem row = (ViewSwipeListItem) fragment.courseListView.getChildAt(2);
        // A swipe scrolls the row open to reveal its delete button. Cancelling the dialog with
        // btnNegative must scroll the row back to 0 and leave all three courses in place.
        Host.swipe(row);
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        assertEquals(0, row.getScrollX());
        assertEquals(SERVER_COURSES, names(fragment.courses));
        Host.swipe(row);
        row.findViewById(R.id.btnDelete).performClick();
        // Confirming with btnPositive removes the second course, 操作系统. The next asserts check the
        // fragment, the local DAO and the server's own list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        Host.settle();
        List<String> left = Arrays.asList("数据结构", "大学英语");
        assertEquals(left, names(fragment.courses));
        assertEquals(left, names(ResourceDao.getInstance(app).query("1001", ResourceCategory.COURSE_TYPE)));
        // Reads the server list directly over HTTP, so the test proves the delete reached the
        // server and not only the local copy.
        assertFalse(HttpUtil.get(ApiUrls.getResourcesUrl(ResourceCategory.COURSE_TYPE, "-1", 0)).contains("操作系统"));
    }

    @Test
    public void menuLongPressSearchAndBackOpenTheirScreens() throws Exception {
        CourseListFragment fragment = open(1);
        Host.settle();
        ShadowApplication application = shadowOf(app);
        // The first menu item opens WebAppCommonViewer on baseUrl plus "course/create". The menu
        // is reopened before the second item because a click needs a fresh popup.
        fragment.activity.findViewById(R.id.btnRight).performClick();
        ListView menu = (ListView) application.getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        Intent create = shadowOf(fragment.activity).getNextStartedActivity();
        assertEquals(WebAppCommonViewer.class.getName(), create.getComponent().getClassName());
        assertEquals(ServerConfig.baseUrl + "course/create", ((WebViewerParams) create.getSerializableExtra("webViewerParams")).getUrl());
        fragment.activity.findViewById(R.id.btnRight).performClick();
        ((ListView) application.getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertEquals(CourseListEditorActivity.class.getName(), shadowOf(fragment.activity).getNextStartedActivity().getComponent().getClassName());
        // A long press on a course row and a tap on the menu's second item must both open
        // CourseListEditorActivity.
        fragment.courseListView.getOnItemLongClickListener().onItemLongClick(fragment.courseListView, null, 2, 2);
        assertEquals(CourseListEditorActivity.class.getName(), shadowOf(fragment.activity).getNextStartedActivity().getComponent().getClassName());
        // Child 0 is the search header, so tapping it opens MyCourseSearchActivity. btnLeft acts
        // as back and finishes the host activity.
        fragment.courseListView.getChildAt(0).performClick();
        assertEquals(MyCourseSearchActivity.class.getName(), shadowOf(fragment.activity).getNextStartedActivity().getComponent().getClassName());
        fragment.activity.findViewById(R.id.btnLeft).performClick();
        assertTrue(fragment.activity.isFinishing());
    }

    @Test
    public void toolBarTwoHidesTheToolbarAndAnyOtherValueShowsIt() {
        // Only the value 2 hides the toolbar. Value 1 and a missing key both keep it VISIBLE.
        assertEquals(View.GONE, open(2).getView().findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, open(1).getView().findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, open(null).getView().findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void sortEditorStoresTheOrderThatTheListThenShows() throws Exception {
        CourseListFragment fragment = open(1);
        Host.settle();
        // The editor is started separately from the fragment. Its list and its "完成" button are
        // found by walking the view tree, because the test does not look them up by id.
        CourseListEditorActivity editor = Robolectric.setupActivity(CourseListEditorActivity.class);
        ListView list = findList(editor.getWindow().getDecorView());
        // Tapping position 2 and finishing is expected to give the order below, and the fragment
        // must show it at once. After Host.settle() it must still show the same order, so a later
        // reload does not undo the stored order.
        list.performItemClick(null, 2, 2);
        findText(editor.getWindow().getDecorView(), "完成").performClick();
        assertTrue(editor.isFinishing());
        List<String> sorted = Arrays.asList("数据结构", "大学英语", "操作系统");
        assertEquals(sorted, names(fragment.courses));
        Host.settle();
        assertEquals(sorted, names(fragment.courses));
    }

    @Test
    public void searchShowsTheCoursesWhoseNameHoldsTheKeyword() throws Exception {
        open(1);
        Host.settle();
        MyCourseSearchActivity search = Robolectric.setupActivity(MyCourseSearchActivity.class);
        TextView keyword = (TextView) search.findViewById(android.R.id.edit);
        ListView hits = findList(search.getWindow().getDecorView());
        // Each setText runs the filter immediately, so the adapter count is read without settling.
        // One keyword matches a single course, and an empty keyword matches nothing.
        keyword.setText("数据");
        assertEquals(1, hits.getAdapter().getCount());
        assertEquals("数据结构", hits.getAdapter().getItem(0));
        keyword.setText("");
        assertEquals(0, hits.getAdapter().getCount());
    }

    /**
     * Depth-first search that returns the first ListView in the tree, checking children in index
     * order. Returns null when none exists, and callers do not check for null.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. contentEquals
     * compares against the CharSequence, so spans or a non-String buffer still match.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
