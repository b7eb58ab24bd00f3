/*
 * Shows the current user's courses in a swipe list under a search header, and turns taps, long
 * presses, menu picks and delete requests into other screens or confirmation dialogs. Loading goes
 * through the CourseManager singleton: onCreateView registers the load and refresh callbacks and
 * then calls fetchCourses, and onDestroy removes them. Package-private fields such as courses,
 * courseAdapter and the state views are shared with the helper listener classes. Those classes
 * refill or shrink the list in place and then notify the adapter.
 */
package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.ProgressDialog;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.fanzhou.widget.ListPopupMenu;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的课程界面
 */
public class CourseListFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, CourseAdapter.OnDeleteListener {

    /**
     * Values of the "toolBar" argument; only TOOLBAR_HIDDEN hides the toolbar, and a missing
     * argument counts as TOOLBAR_SHOWN.
     */
    public static final int TOOLBAR_SHOWN = 1;
    public static final int TOOLBAR_HIDDEN = 2;

    /**
     * Stored before super.onAttach and used as the Context for every intent, DAO and dialog
     * created here.
     */
    Activity activity;

    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    /**
     * Package-private so the dialog listeners can close an opened swipe row.
     */
    SwipeListView courseListView;
    private SearchBar searchBar;

    /**
     * Toggled by the callbacks: the loading spinner, the reload prompt shown after a failed
     * refresh, and the empty-list tip.
     */
    View loadingView;
    View reloadView;
    TextView tipView;

    private ResourceDao resourceManager;
    /**
     * Read once in onCreateView; its id keys the local delete in DeleteConfirmListener.
     */
    UserInfo userInfo;

    CourseAdapter courseAdapter;
    /**
     * Never reassigned; callbacks clear and refill it, and deletion removes from it by index,
     * before notifying courseAdapter.
     */
    List<Resource> courses = new ArrayList<>();
    private ResourceOpener resourceOpener;

    /**
     * Each callback holds this fragment, so both are unregistered and nulled in onDestroy.
     */
    private CourseManager.LoadCallback loadCallback = new CourseLoadCallback(this);

    private CourseManager.RefreshCallback refreshCallback = new CourseRefreshCallback(this);

    public static CourseListFragment newInstance() {
        return new CourseListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so nothing is attached here and the view is returned as is.
        View content = inflater.inflate(R.layout.activity_res_course, null);

        userInfo = AccountManager.getInstance(activity).getCurrentUser();
        resourceManager = new ResourceDao(activity);
        resourceOpener = new ResourceOpener(activity);

        // Registration comes before fetchCourses so the load's results reach this fragment.
        CourseManager.getInstance().addLoadCallback(loadCallback);
        CourseManager.getInstance().addRefreshCallback(refreshCallback);

        initViews(content);

        fetchCourses();

        return content;
    }

    private void initViews(View rootView) {
        leftButton = (Button) rootView.findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.bookCollections_myCourse));

        rightButton = (Button) rootView.findViewById(R.id.btnRight);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_add, 0, 0, 0);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);

        courseListView = (SwipeListView) rootView.findViewById(R.id.lv_course);
        // Rows swipe individually, and at most one may be open at a time.
        courseListView.setSwipeMode(SwipeListView.SWIPE_MODE_ITEM);
        courseListView.setMultipleOpenEnabled(false);
        courseListView.setOnItemClickListener(this);
        courseListView.setOnItemLongClickListener(new CourseLongClickListener(this));

        searchBar = new SearchBar(activity);
        searchBar.setSearchText(R.string.elnoren_finding);
        searchBar.setOnClickListener(this);
        // The header takes list position 0, so row positions are offset by one from courses
        // indexes.
        courseListView.addHeaderView(searchBar);

        courseAdapter = new CourseAdapter(activity, courses);
        courseAdapter.setOnDeleteListener(this);
        courseListView.setAdapter(courseAdapter);

        loadingView = rootView.findViewById(R.id.loading);
        reloadView = rootView.findViewById(R.id.reload);
        tipView = (TextView) rootView.findViewById(R.id.tvTip);

        //通过代码设置toolbar的显示和隐藏
        int toolBar = getArguments() == null ? TOOLBAR_SHOWN : getArguments().getInt("toolBar", TOOLBAR_SHOWN);
        // With no arguments or no "toolBar" key the value is 1, so only an explicit 2 hides the
        // toolbar; 1 or any other number shows it.
        if (toolBar == TOOLBAR_HIDDEN) {
            rootView.findViewById(R.id.toolbar).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        }
    }

    final void openEditor() {
        Intent intent = new Intent(activity, CourseListEditorActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The search bar is matched by its runtime id because it is created in code, not found in
        // the layout.
        int id = view.getId();
        if (id == R.id.btnLeft) {
            goBack();
        } else if (id == R.id.btnRight) {
            showMenu();
        } else if (id == searchBar.getId()) {
            openSearch();
        }
    }

    private void openSearch() {
        Intent intent = new Intent(activity, MyCourseSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void goBack() {
        activity.onBackPressed();
    }

    private void showMenu() {
        List<String> items = new ArrayList<>();
        // Menu labels come from the string array; CourseMenuListener compares the chosen label
        // with the create_course and sort_resource strings.
        items.addAll(Arrays.asList(getResources().getStringArray(R.array.menu_course_list)));

        ListPopupMenu menu = new ListPopupMenu();
        menu.init(activity, items);
        menu.show(rightButton, Gravity.TOP | Gravity.RIGHT);
        menu.setOnItemSelectedListener(new CourseMenuListener(this, menu));
    }

    final void openCreateCourse() {
        Intent intent = new Intent(activity, WebAppCommonViewer.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(2);
        params.setUrl(ApiUrls.getCreateCourseUrl());
        params.setTitle("新建课程");
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position counts the header, so the item is looked up through the list rather than by
        // indexing courses.
        Resource course = (Resource) adapterView.getItemAtPosition(i);
        resourceOpener.open(course);
    }

    private void fetchCourses() {
        CourseManager.getInstance().loadCourses(activity);
    }

    /**
     * Called by CourseLoadCallback after each successful load and by the reload prompt's retry.
     */
    final void refreshCourses() {
        CourseManager.getInstance().refreshCourses(activity);
    }

    @Override
    public void onDestroy() {
        // Unregisters the callbacks from CourseManager, so it no longer holds this fragment, then
        // clears the fields.
        CourseManager.getInstance().removeLoadCallback(loadCallback);
        CourseManager.getInstance().removeRefreshCallback(refreshCallback);
        loadCallback = null;
        refreshCallback = null;
        super.onDestroy();
    }

    @Override
    public void showDeleteConfirm(Resource course, int position) {
        // Cancel only closes the swipe row; confirm removes the course at the given position.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("真的要删除课程吗(>﹏<)");
        dialog.setNegativeButton("取消", new CancelDialogListener(this, dialog));
        dialog.setPositiveButton("确定", new DeleteConfirmListener(this, position, course));
        dialog.show();
    }
}
