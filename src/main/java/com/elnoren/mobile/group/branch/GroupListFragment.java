/*
 * Shows the user's groups and group folders as a list the user can move through, or, when the
 * "from" argument equals FROM_MINE, shows paged keyword search results that can be joined. Group
 * data comes from the GroupManager singleton, which reports loads through the LoadListener
 * callbacks and edits through onGroupsChanged; displayGroup copies the current folder's children
 * into groups, the list behind the adapter. Row actions from GroupListAdapter start LoaderManager
 * loaders whose bundle carries an apiUrl. DataLoader parses each response in
 * onCompleteInBackground, then GroupLoaderCallback hides the spinners, destroys the loader and
 * routes the result by loader id in dispatchResult. onAttach must run before onCreateView because
 * it reads the arguments and registers the listeners that onDestroy later removes.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.common.utils.ClickGuard;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.ProgressDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.GroupCate;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.group.ui.CreateNewGroupActivity;
import com.elnoren.mobile.group.ui.GroupCategoryFragment;
import com.elnoren.mobile.group.ui.JoinChecker;
import com.elnoren.mobile.group.ui.TopicListActivity;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.login.LoginInfo;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.LogoutCallback;
import com.elnoren.mobile.login.ui.UnitSwitchCallback;
import com.elnoren.mobile.note.NoteGroup;
import com.elnoren.mobile.note.widget.NoteListTitleBar;
import com.elnoren.mobile.resource.AccountBinderHelper;
import com.elnoren.mobile.search.SearchHistory;
import com.elnoren.mobile.search.db.SearchHistoryManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.ListData;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.widget.MenuPopup;
import com.fanzhou.widget.PullToRefreshListView;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The fragment is itself the listener for lists, clicks, manager loads, account callbacks and
 * loader completion, so every callback reaches this one instance; the small helper classes are
 * handed this fragment rather than keeping state of their own.
 */
public class GroupListFragment extends BaseFragment
        implements ServiceConnection, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, GroupListAdapter.GroupActionListener, GroupManager.LoadListener, GroupManager.GroupChangeListener, UnitSwitchCallback, LogoutCallback, DataLoader.OnCompleteListener, PullToRefreshListView.OnRefreshListener {
    /**
     * Argument key whose int value is compared with ToolbarStyle ordinals, so reordering the enum
     * changes what a stored value means.
     */
    public static final String TOOLBAR_STYLE_KEY = "toolbarStyle";
    /**
     * Search page size; loadSearchPage derives the page number from it, for example 40 results
     * already held gives page 40 / 20 + 1 = 3.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Sent as the search type in the search request and also used as the type key of saved search
     * history.
     */
    private static final int SEARCH_TYPE = 2;
    /**
     * In this mode the fragment binds no account service, registers no load listener, adds no
     * search header and gets the MoreFooter and scroll listener instead.
     */
    private static final int FROM_MINE = 1;
    /**
     * onActivityResult matches these codes; onEdit starts its editor through the host activity, so
     * that result reaches this fragment only when the activity passes it on.
     */
    private static final int REQUEST_EDIT_FOLDER = 36912;
    private static final int REQUEST_MOVE_GROUP = 36913;
    private static final int REQUEST_GROUP_EDIT = 36914;
    private static final int REQUEST_REFRESH = 36915;
    /**
     * Each server action has its own loader id so destroyLoader followed by initLoader forces a
     * new request; onCompleteInBackground and dispatchResult switch on these ids, and
     * LOADER_CHECK_JOIN is handed to JoinChecker.
     */
    private static final int LOADER_DISMISS_GROUP = 32818;
    private static final int LOADER_CHECK_JOIN = 32819;
    private static final int LOADER_JOIN_GROUP = 32820;
    private static final int LOADER_DELETE_FOLDER = 32821;
    private static final int LOADER_SEARCH = 32822;
    private static final int LOADER_SET_TOP = 32823;
    private static final int LOADER_UNSET_TOP = 32824;
    private static final int LOADER_TOGGLE_TOP = 32825;

    Handler handler = new Handler();
    private View container;
    private ViewFlipper toolbarFlipper;

    private NoteListTitleBar outerTitleBar;

    private View toolbar;
    private Button leftButton;
    private TextView titleText;
    private Button toolbarRightButton;

    private Button outerRightButton;

    private SwipeListView listView;
    private View searchHeader;
    MoreFooter moreFooter;
    LoadMoreView loadMoreView;
    GroupListAdapter adapter;

    private View loadingView;
    private View footLoadingView;
    private View reloadView;
    TextView noDataTipView;
    private TextView emptyListTipView;

    /**
     * Backing list of the adapter: displayGroup replaces its content with the current folder's
     * children, while search mode appends filtered search hits to it.
     */
    List<Group> groups = new ArrayList<>();
    /**
     * Folder being shown; a folder id of -1 is treated as the top level, which decides the title,
     * the flipper child and the menu items.
     */
    private Group currentGroup;
    /**
     * First visible list position per folder id, saved when leaving a folder and restored by
     * displayGroup through getScrollPosition.
     */
    private Map<Long, Integer> scrollPositions = new HashMap<>();
    /**
     * Total hit count reported by the server; handleSearchResult compares it with
     * searchResults.size() to decide when to show the no-more state.
     */
    private int searchTotalCount;
    String searchKeyword = "";
    /**
     * Every search page received, before duplicate filtering, so its size stays in step with the
     * server's paging.
     */
    private List<Group> searchResults = new ArrayList<>();
    private UserInfo currentUser;
    private boolean pendingLoad = false;
    /**
     * Stops startSearch from starting a second search while one is running; the empty-keyword path
     * clears it again at once.
     */
    boolean searching;
    protected AccountService.AccountBinder accountServiceBinder;
    private AccountBinderHelper accountBinderHelper;
    private int from;
    private int toolbarStyle;
    /**
     * The first empty folder displayed does not show the empty tip and only sets this flag; later
     * empty displays show it. onUnitSwitched resets it.
     */
    private boolean emptyTipHidden;
    FragmentActivity activity;

    public enum ToolbarStyle {
        NORMAL, HIDE, OUTER_TOOLBAR
    }

    /**
     * Groups joined from search results in FROM_MINE mode; handleDismissResult drops a group from
     * here after quitting or dismissing it.
     */
    List<Group> joinedGroups = new ArrayList<>();

    /**
     * The bundle should carry the "from" and toolbar style ints; Bundle.getInt returns 0 for a
     * missing key, which means the non-search mode and ToolbarStyle.NORMAL.
     */
    public static GroupListFragment newInstance(Bundle bundle) {
        GroupListFragment fragment = new GroupListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
        currentUser = AccountManager.getInstance(context).getCurrentUser();
        from = getArguments().getInt("from");
        toolbarStyle = getArguments().getInt(TOOLBAR_STYLE_KEY);
        if (!isFromMine()) {
            bindAccountService();
            GroupManager.getInstance(context).addLoadListener(this);
        }
        GroupManager.getInstance(context).addChangeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_list, container, false);
        currentGroup = GroupManager.getInstance(activity).getRootGroup();
        initViews(view);
        boolean unitLoaded = accountServiceBinder != null && accountServiceBinder.handleUnauthorized(activity, 992, 0);
        if (!unitLoaded) {
            if (isFromMine()) {
                startSearch();
            } else {
                displayGroup(currentGroup);
                reloadGroups();
            }
        }
        return view;

    }

    /**
     * Same as loadGroups without changing the outer toolbar.
     */
    public void reloadGroups() {
        loadGroups(null);
    }

    /**
     * A non-null bundle reconfigures the outer toolbar first. LOAD is used when the current folder
     * has no children yet, which shows the footer spinner; otherwise SYNC updates quietly with no
     * spinner, as onLoadStart shows.
     */
    public void loadGroups(Bundle bundle) {
        if (bundle != null) {
            initOuterToolbar(bundle);
        }
        if (currentGroup != null && currentGroup.getList().isEmpty()) {
            GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.LOAD);
        } else {
            GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.SYNC);
        }
    }

    private boolean isFromMine() {
        return from == FROM_MINE;
    }

    /**
     * The connection is asynchronous: accountServiceBinder and the helper's binder are set later
     * in onServiceConnected, not here.
     */
    private void bindAccountService() {
        accountBinderHelper = new AccountBinderHelper(activity);
        activity.bindService(new Intent(activity, AccountService.class), GroupListFragment.this, Context.BIND_AUTO_CREATE);

    }

    /**
     * Header and footer views are added before setAdapter, as older ListView versions require. In
     * FROM_MINE mode MoreFooter sits above LoadMoreView, and startSearch and reloadSearchResults
     * depend on moreFooter, which is created only in that mode.
     */
    private void initViews(View view) {
        container = view.findViewById(R.id.container);
        toolbarFlipper = (ViewFlipper) view.findViewById(R.id.vf_toolbar);
        outerTitleBar = (NoteListTitleBar) view.findViewById(R.id.outer_toolbar);
        outerRightButton = (Button) outerTitleBar.findViewById(R.id.btnRight);
        outerRightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
        outerRightButton.setOnClickListener(this);
        outerRightButton.setVisibility(View.VISIBLE);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarRightButton = (Button) toolbar.findViewById(R.id.btnRight);
        toolbarRightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
        toolbarRightButton.setOnClickListener(this);
        toolbarRightButton.setVisibility(View.VISIBLE);
        leftButton = (Button) toolbar.findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
        titleText = (TextView) toolbar.findViewById(R.id.tvTitle);
        listView = (SwipeListView) view.findViewById(R.id.lv_group);
        // Pull-to-refresh is turned off, so onRefresh runs only if other code starts a refresh.
        listView.setPullRefreshEnable(false);
        if (!isFromMine()) {
            searchHeader = LayoutInflater.from(activity).inflate(R.layout.search_bar_normal, null);
            searchHeader.setOnClickListener(this);
            listView.addHeaderView(searchHeader);
        }
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        listView.setOnItemClickListener(this);
        adapter = new GroupListAdapter(activity, groups);
        adapter.setActionListener(this);
        if (!isFromMine()) {
            listView.setOnItemLongClickListener(this);
            loadMoreView = new LoadMoreView(activity);
            loadMoreView.setLoadEnable(false);
            listView.addFooterView(loadMoreView);
        } else {
            moreFooter = new MoreFooter(activity);
            moreFooter.hide();
            moreFooter.setOnClickListener(this);
            listView.addFooterView(moreFooter);
            loadMoreView = new LoadMoreView(activity);
            loadMoreView.setOnLoadMoreListener(new LoadMoreListener(this));
            loadMoreView.setLoadEnable(false);
            listView.addFooterView(loadMoreView);
            listView.setOnScrollListener(new ListScrollListener(this));
        }
        listView.setAdapter(adapter);
        loadingView = view.findViewById(R.id.loading);
        footLoadingView = view.findViewById(R.id.foo_loading);
        reloadView = view.findViewById(R.id.reload);
        noDataTipView = (TextView) view.findViewById(R.id.tv_no_data_tip);
        emptyListTipView = (TextView) view.findViewById(R.id.tv_empty_list_tip);
        emptyListTipView.setVisibility(View.GONE);
        updateToolbar();
        if (toolbarStyle == ToolbarStyle.OUTER_TOOLBAR.ordinal()) {
            initOuterToolbar(getArguments());
        }


    }

    /**
     * Reads the "selDynamicGroup" parcelable from the given bundle and passes it to the outer
     * title bar.
     */
    private void initOuterToolbar(Bundle bundle) {
        outerTitleBar.setType(1);
        outerTitleBar.refreshViews();
        NoteGroup selectedGroup = bundle.getParcelable("selDynamicGroup");
        outerTitleBar.setSelFriendGroup(selectedGroup);
    }

    /**
     * Skips work when detached, finishing or without a folder. In OUTER_TOOLBAR style the flipper
     * shows child 0 at the top level and child 1 inside a folder; in NORMAL style it shows child 1
     * with the left button hidden, and the later folder check makes it visible again, so inside a
     * folder the back button appears in both styles.
     */
    private void updateToolbar() {
        if (!isAdded() || isFinishing() || currentGroup == null) {
            return;
        }
        if (isFromMine()) {
            toolbarFlipper.setVisibility(View.GONE);
        } else {
            if (toolbarStyle == ToolbarStyle.HIDE.ordinal()) {
                toolbarFlipper.setVisibility(View.GONE);
            } else if (toolbarStyle == ToolbarStyle.OUTER_TOOLBAR.ordinal()) {

                if (currentGroup.getFolderId() == -1L) {
                    toolbarFlipper.setDisplayedChild(0);
                } else {
                    toolbarFlipper.setDisplayedChild(1);
                }
            } else {
                toolbarFlipper.setDisplayedChild(1);
                leftButton.setVisibility(View.GONE);
            }

            if (currentGroup.getFolderId() != -1L) {
                leftButton.setVisibility(View.VISIBLE);
            }
            if (currentGroup.getFolderId() == -1L) {
                titleText.setText(getString(R.string.grouplist_title));
                toolbarRightButton.setVisibility(View.VISIBLE);
            } else {
                titleText.setText(currentGroup.getName());
                toolbarRightButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Menu items come from one string array at the top level and another inside a folder;
     * FolderMenuListener receives the fragment and the popup to act on the chosen item.
     */
    private void showFolderMenu(View view) {
        if (currentGroup == null) {
            return;
        }
        List<String> menuItems = new ArrayList<>();
        if (currentGroup.getFolderId() == -1L) {
            String[] array = getResources().getStringArray(R.array.menu_group_list);
            menuItems.addAll(Arrays.asList(array));
        } else {
            String[] array = getResources().getStringArray(R.array.menu_groupfolder_list);
            menuItems.addAll(Arrays.asList(array));
        }
        MenuPopup menu = new MenuPopup();
        menu.init(activity, menuItems);
        menu.show(view, Gravity.RIGHT | Gravity.TOP);
        menu.setOnMenuClickListener(new FolderMenuListener(this, menu));
    }

    @Override
    public void onLoadStart(GroupManager.LoadMode mode) {
        if (isFinishing()) {
            return;
        }
        reloadView.setVisibility(View.GONE);
        footLoadingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (mode.equals(GroupManager.LoadMode.LOAD)) {
            footLoadingView.setVisibility(View.VISIBLE);
        } else if (mode.equals(GroupManager.LoadMode.REFRESH)) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFinish(GroupManager.LoadMode mode) {
        if (isFinishing()) {
            return;
        }
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        footLoadingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess(GroupManager.LoadMode mode, String result) {
        if (!isFinishing()) {
            if (mode.equals(GroupManager.LoadMode.LOAD)) {
                currentGroup = GroupManager.getInstance(activity).getRootGroup();
                showGroup(currentGroup, true);
            } else {
                refreshCurrentGroup();
            }
        }
    }

    @Override
    public void onLoadError(GroupManager.LoadMode mode, String result) {
        if (!isFinishing()) {
            if (mode.equals(GroupManager.LoadMode.LOAD) || mode.equals(GroupManager.LoadMode.REFRESH)) {
                ToastUtil.show(activity, result);
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new ReloadClickListener(this, mode));
            }
        }
    }

    @Override
    public void onGroupsChanged() {
        if (isFromMine()) {
            adapter.notifyDataSetChanged();
        } else {
            refreshCurrentGroup();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft) {
            goBack();
        } else if (v.equals(toolbarRightButton) || v.equals(outerRightButton)) {
            showFolderMenu(v);
        } else if (v.equals(searchHeader)) {
            startActivity(new Intent(activity, GroupSearchActivity.class));
        } else if (v.equals(moreFooter)) {
            reloadSearchResults();
        }

    }

    /**
     * Clearing searchResults makes the next page number 0 / 20 + 1 = 1; groups is left as is, and
     * the duplicate filter in handleSearchResult keeps re-fetched hits from being added twice.
     */
    final void reloadSearchResults() {
        moreFooter.hide();
        loadMoreView.setLoadEnable(true);
        searchResults.clear();
        searchTotalCount = 0;
        loadMoreView.setLoadEnable(true);
        loadMoreView.loadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        if (!ClickGuard.isFastClick(100L)) {
            Group group = (Group) adapterView.getItemAtPosition(i);
            if (group.getIsFolder() == GroupListAdapter.SEPARATOR_TYPE) {
                return;
            }
            if (group.getIsFolder() == 0) {
                openTopicList(group);
                saveScrollPosition();
            } else if (group.getIsFolder() == 1) {
                showGroup(group, false);
            } else if (group.getIsFolder() == GroupListAdapter.RECOMMEND_TYPE) {
                openGroupOrJoin(group);
                saveScrollPosition();
            }
            if (isFromMine()) {
                saveSearchHistory();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
        Group group = (Group) adapterView.getItemAtPosition(i);
        if (group.getIsFolder() == 0 || group.getIsFolder() == 1) {
            moveCurrentGroup();
            return true;
        }
        return false;
    }

    @Override
    public void onMove(Group group) {
        listView.closeOpenedItems();
        moveGroupsToFolder(group);
    }

    @Override
    public void onQuit(Group group) {
        confirmQuitGroup(group);

    }

    @Override
    public void onJoin(Group group) {
        checkGroupJoin(group);
    }

    /**
     * The editor gets option "edit" and the folder inside an "args" bundle; the
     * REQUEST_EDIT_FOLDER branch of onActivityResult reads the edited folder back from a "result"
     * bundle.
     */
    @Override
    public void onEdit(Group group) {
        listView.closeOpenedItems();
        Intent intent = new Intent(activity, GroupFolderEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("option", "edit");
        bundle.putParcelable("folder", group);
        intent.putExtra("args", bundle);
        getActivity().startActivityForResult(intent, REQUEST_EDIT_FOLDER);
    }

    @Override
    public void onDelete(Group group) {
        confirmDeleteFolder(group);
    }

    @Override
    public void onPin(Group group) {
        requestTopGroup(group);
    }

    @Override
    public void onUnpin(Group group) {
        requestUntopGroup(group);
    }

    @Override
    public void onDismiss(Group group) {
        // toggle top
        requestToggleTop(group);
    }

    /**
     * destroyLoader comes before initLoader because initLoader reuses an existing loader with the
     * same id and would hand back its old result. The back button stays disabled until
     * handleLoaderResult runs, so the user cannot leave the folder mid-request.
     */
    private void requestTopGroup(Group group) {
        getLoaderManager().destroyLoader(LOADER_SET_TOP);
        Bundle bundle = new Bundle();
        String apiUrl = ApiUrls.getTopGroupUrl(currentUser.getId(), group.getId());
        bundle.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_SET_TOP, bundle, new GroupLoaderCallback(group));
        loadingView.setVisibility(View.VISIBLE);
        leftButton.setEnabled(false);
    }

    private void requestUntopGroup(Group group) {
        getLoaderManager().destroyLoader(LOADER_UNSET_TOP);
        Bundle bundle = new Bundle();
        String apiUrl = ApiUrls.getCancelTopGroupUrl(currentUser.getId(), group.getId());
        bundle.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_UNSET_TOP, bundle, new GroupLoaderCallback(group));
        loadingView.setVisibility(View.VISIBLE);
        leftButton.setEnabled(false);
    }

    private void requestToggleTop(Group group) {
        // Requests the opposite state: 0 becomes 1, and any other value becomes 0.
        int top = group.getTop() == 0 ? 1 : 0;
        getLoaderManager().destroyLoader(LOADER_TOGGLE_TOP);
        Bundle bundle = new Bundle();
        String apiUrl = ApiUrls.getToggleTopUrl(currentUser.getId(), group.getId(), top);
        bundle.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_TOGGLE_TOP, bundle, new GroupLoaderCallback(group));
        loadingView.setVisibility(View.VISIBLE);
        leftButton.setEnabled(false);
    }

    private void confirmQuitGroup(Group group) {
        // A dismiss flag of 1 switches both the dialog's wording and, in requestQuitGroup, the
        // URL, so the same confirm path serves quitting and dismissing.
        int dismiss = group.getGroupAuth().getDismiss() == 1 ? 1 : 0;
        ProgressDialog progressDlg = new ProgressDialog(activity);
        progressDlg.setMessage(String.format("真的要%s小组吗(>﹏<)", dismiss != 0 ? "解散" : "退出"));
        progressDlg.setNegativeButton("取消", new CancelDialogListener(this, progressDlg));
        progressDlg.setPositiveButton("确定", new ConfirmQuitListener(this, group));
        progressDlg.show();
    }

    /**
     * Dismiss and quit share LOADER_DISMISS_GROUP, so handleDismissResult handles both and reads
     * the same dismiss flag again.
     */
    final void requestQuitGroup(Group group) {
        getLoaderManager().destroyLoader(LOADER_DISMISS_GROUP);
        Bundle bundle = new Bundle();
        String apiUrl = (group.getGroupAuth().getDismiss() == 1 ?
                ApiUrls.getDismissGroupUrl(currentUser.getId(), group.getId()) :
                ApiUrls.getQuitGroupUrl(currentUser.getId(), group.getId()));
        bundle.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_DISMISS_GROUP, bundle, new GroupLoaderCallback(group));
        loadingView.setVisibility(View.VISIBLE);
        leftButton.setEnabled(false);
    }

    /**
     * An isCheck of 1 sends the request through JoinChecker; otherwise the join URL is built from
     * ApiUrls.getUid rather than from currentUser.
     */
    private void checkGroupJoin(Group group) {
        if (group.getIsCheck() == 1) {
            requestJoinCheck(group);
        } else {
            getLoaderManager().destroyLoader(LOADER_JOIN_GROUP);
            Bundle bundle = new Bundle();
            String uid = ApiUrls.getUid(getActivity());
            String apiUrl = ApiUrls.getJoinGroupUrl(uid, group.getId());
            bundle.putString("apiUrl", apiUrl);
            getLoaderManager().initLoader(LOADER_JOIN_GROUP, bundle, new GroupLoaderCallback(group));
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void confirmDeleteFolder(Group group) {
        ProgressDialog progressDlg = new ProgressDialog(activity);
        progressDlg.setMessage("真的要删除文件夹吗(>﹏<)");
        progressDlg.setNegativeButton("取消", new CancelDeleteListener(this, progressDlg));
        progressDlg.setPositiveButton("确定", new ConfirmDeleteListener(this, group));
        progressDlg.show();
    }

    final void requestDeleteFolder(Group group) {
        getLoaderManager().destroyLoader(LOADER_DELETE_FOLDER);
        Bundle bundle = new Bundle();
        String apiUrl = ApiUrls.getDeleteFolderUrl(currentUser.getId(), group.getId());
        bundle.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_DELETE_FOLDER, bundle, new GroupLoaderCallback(group));
        loadingView.setVisibility(View.VISIBLE);
        leftButton.setEnabled(false);
    }

    /**
     * Wraps the single group in a one-item id list and passes currentGroup as the folder it is
     * moved from; the result comes back as REQUEST_MOVE_GROUP.
     */
    private void moveGroupsToFolder(Group group) {
        GroupId groupId = new GroupId();
        groupId.setId(group.getId());
        groupId.setBbsId(group.getBbsid());
        ArrayList<GroupId> currentGroupIds = new ArrayList<>();
        currentGroupIds.add(groupId);
        FolderMover.moveToFolder(getActivity(), currentGroupIds, REQUEST_MOVE_GROUP, currentGroup);
    }

    final void moveCurrentGroup() {
        GroupId groupId = new GroupId();
        groupId.setId(currentGroup.getId());
        groupId.setBbsId(currentGroup.getBbsid());
        FolderMover.editGroups(getActivity(), groupId, REQUEST_GROUP_EDIT);
    }

    /**
     * The category screen is hosted by ContainerFragmentActivity, which gets the fragment's class
     * name under "class" and its arguments under "data".
     */
    final void openGroupCategoryList() {
        GroupCate cate = new GroupCate();
        cate.setCateName(getString(R.string.grouplist_title));
        cate.setIspublic(0);
        if (cate != null) {
            Intent intent = new Intent(getActivity(), ContainerFragmentActivity.class);
            intent.putExtra("class", GroupCategoryFragment.class.getName());
            Bundle d = new Bundle();
            d.putSerializable("cate", cate);
            d.putBoolean("isShowTopBar", true);
            intent.putExtra("data", d);
            startActivity(intent);
        }
    }

    final void createGroup() {
        Intent intent = new Intent(getActivity(), CreateNewGroupActivity.class);
        // Sends "0" as the folder id when no folder is shown, otherwise the current folder's id.
        intent.putExtra("folderid", currentGroup == null ? "0" : currentGroup.getId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.SYNC);
    }

    /**
     * Keeps the row a request was made for so the result handler can update that same Group
     * object; the no-argument form is used for search, whose handlers ignore the group.
     */
    private final class GroupLoaderCallback implements LoaderManager.LoaderCallbacks<Result> {
        private Group targetGroup;

        GroupLoaderCallback() {
        }

        GroupLoaderCallback(Group group) {
            targetGroup = group;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnCompleteListener(GroupListFragment.this);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleLoaderResult(loader, result);
        }

        /**
         * Destroying the finished loader means a later initLoader with the same id starts a new
         * request and this result is not delivered again.
         */
        public void handleLoaderResult(Loader<Result> loader, Result result) {
            loadingView.setVisibility(View.GONE);
            footLoadingView.setVisibility(View.GONE);
            leftButton.setEnabled(true);
            getLoaderManager().destroyLoader(loader.getId());
            dispatchResult(loader.getId(), result, targetGroup);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        if (StringUtil.isEmpty(result.getRawData())) {
            return;
        }
        switch (loaderId) {
            case LOADER_DISMISS_GROUP:
            case LOADER_JOIN_GROUP:
            case LOADER_DELETE_FOLDER:
            case LOADER_SET_TOP:
            case LOADER_UNSET_TOP:
            case LOADER_TOGGLE_TOP:
                handleStatus(loaderId, result);
                break;
            case LOADER_SEARCH:
                parseGroupList(result);
                break;
        }
    }

    private void handleStatus(int loaderId, Result result) {
        DataParser.parseResultStatus(activity, result);
    }

    private void parseGroupList(Result result) {
        DataParser.parseList(activity, result, Group.class);
    }

    private void dispatchResult(int loaderId, Result result, Group group) {
        switch (loaderId) {
            case LOADER_DISMISS_GROUP:
                handleDismissResult(result, group);
                break;
            case LOADER_JOIN_GROUP:
                handleJoinResult(result, group);
                break;
            case LOADER_DELETE_FOLDER:
                handleDeleteResult(result, group);
                break;
            case LOADER_SEARCH:
                handleSearchResult(result);
                break;
            case LOADER_SET_TOP:
                handleSetTopResult(result, group);
                break;
            case LOADER_UNSET_TOP:
                handleUnsetTopResult(result, group);
                break;
            case LOADER_TOGGLE_TOP:
                handleToggleTopResult(result, group);
                break;
        }
    }

    /**
     * Success triggers a REFRESH of the tree. In search mode the hit becomes a joined group with
     * isFolder 0, so its next click opens the topic list directly, and its quit flag is set,
     * creating GroupAuth when missing. The message is shown on success and failure alike.
     */
    private void handleJoinResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);
            if (isFromMine()) {
                group.setIsFolder(0);
                group.setStatus_join(1);
                if (group.getGroupAuth() == null) {
                    group.setGroupAuth(new GroupAuth());
                }
                group.getGroupAuth().setQuit(1);
                joinedGroups.add(group);
                adapter.notifyDataSetChanged();
            }
        }
        ToastUtil.show(activity, result.getMessage());
    }

    private void handleDismissResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();
            if (isFromMine()) {
                // In search mode the row is kept but turned back into an unjoined, unpinned search
                // hit; a dismissed group is removed from the list altogether.
                GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);
                // RECOMMEND_TYPE marks an item coming from the search results
                group.setIsFolder(GroupListAdapter.RECOMMEND_TYPE);
                group.setStatus_join(0);
                group.setTop(0);
                if (group.getGroupAuth().getDismiss() == 1) {
                    // Each removal loop breaks right after remove, so the for-each iterator is
                    // never advanced over a changed list.
                    for (Group g : groups) {
                        if (StringUtil.isEqual(g.getId(), group.getId())) {
                            groups.remove(g);
                            break;
                        }
                    }
                }
                for (Group g : joinedGroups) {
                    if (StringUtil.isEqual(g.getId(), group.getId())) {
                        joinedGroups.remove(g);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // Outside search mode the row disappears by removing it from the manager's tree.
                GroupManager.getInstance(activity).removeGroup(activity, group);
            }
        }
        ToastUtil.show(activity, result.getMessage());

    }

    private void handleDeleteResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();
            GroupManager.getInstance(activity).removeGroup(activity, group);
        }
        ToastUtil.show(activity, result.getMessage());
    }

    private void handleSetTopResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();
            GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);
            // Search rows are not rebuilt from the manager, so the local top flag is set here for
            // the redraw to show it.
            if (isFromMine()) {
                group.setTop(1);
            }
            adapter.notifyDataSetChanged();
        }
        ToastUtil.show(activity, result.getMessage());
    }

    private void handleUnsetTopResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();
            GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);
            if (isFromMine()) {
                group.setTop(0);
            }
            adapter.notifyDataSetChanged();
        }
        ToastUtil.show(activity, result.getMessage());
    }

    private void handleToggleTopResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();
            GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);
            if (isFromMine()) {
                // Flips the local flag the same way requestToggleTop chose it, for example 0
                // becomes 1.
                group.setTop(group.getTop() == 0 ? 1 : 0);
            }
            adapter.notifyDataSetChanged();
        }
        ToastUtil.show(activity, result.getMessage());
    }

    /**
     * finishLoad is called first so the load-more view leaves its loading state on both success
     * and failure.
     */
    private void handleSearchResult(Result result) {
        loadMoreView.finishLoad();
        if (result.getStatus() == 1) {
            ListData d = (ListData) result.getData();
            searchTotalCount = d.getAllCount();
            List<Group> tmpResults = new ArrayList<>();
            tmpResults.addAll(d.getList());
            searchResults.addAll(d.getList());

            // Example: 45 total hits in pages of 20, after the third page searchResults holds 45,
            // so the no-more state is shown.
            if (searchResults.size() >= searchTotalCount) {
                loadMoreView.showNoMore();
            }

            // drop results that are already in the list
            for (Group group : groups) {
                // Each item already in groups removes at most one matching hit from this page's
                // copy, so only new hits are appended.
                Iterator<Group> iterator = tmpResults.iterator();
                while (iterator.hasNext()) {
                    if (StringUtil.isEqual(iterator.next().getId(), group.getId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
            // Marking new hits RECOMMEND_TYPE sends their clicks to openGroupOrJoin instead of straight
            // to the topic list.
            for (Group group : tmpResults) {
                group.setIsFolder(GroupListAdapter.RECOMMEND_TYPE);
            }
            groups.addAll(tmpResults);
            adapter.notifyDataSetChanged();
            if (groups.isEmpty()) {
                noDataTipView.setText("没有找到检索内容，换个关键词试试吧");
                noDataTipView.setVisibility(View.VISIBLE);
            } else {
                noDataTipView.setVisibility(View.GONE);
            }
        } else {
            // A failed page with nothing listed shows the no-result tip and turns off loading
            // more; with rows already listed it only marks the end.
            if (groups.isEmpty()) {
                noDataTipView.setText("没有找到检索内容，换个关键词试试吧");
                noDataTipView.setVisibility(View.VISIBLE);
                loadMoreView.setLoadEnable(false);
            } else {
                noDataTipView.setVisibility(View.GONE);
                loadMoreView.showNoMore();
            }
        }
    }

    /**
     * Looks the current folder up by id in the freshly loaded tree; if it is gone, for example
     * after a delete, the view falls back to the root and clears that scroll entry.
     */
    private void refreshCurrentGroup() {
        if (currentGroup != null) {
            Group group = GroupManager.getInstance(activity).getGroup(currentGroup.getId());
            if (group != null) {
                saveScrollPosition();
                displayGroup(group);
            } else {
                showGroup(GroupManager.getInstance(activity).getRootGroup(), true);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_FOLDER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("result");
                Group folder = bundle.getParcelable("folder");
                GroupManager.getInstance(activity).updateFolder(activity, folder, new FolderResultCallback(this));
            }
        } else if (requestCode == REQUEST_MOVE_GROUP) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle args = data.getBundleExtra("result");
                List<Group> newFolders = args.getParcelableArrayList("newFolderList");
                boolean moved = args.getBoolean("moved");
                if (moved || !newFolders.isEmpty()) {
                    GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);
                }
            }
        } else if (requestCode == REQUEST_GROUP_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle args = data.getBundleExtra("result");
                boolean changed = args.getBoolean("changed");
                if (changed) {
                    GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);
                }
            }
        } else if (requestCode == REQUEST_REFRESH) {
            if (resultCode == Activity.RESULT_OK) {
                GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);
            }
        }
    }

    /**
     * Must run while currentGroup is still the folder being left, so the saved position belongs to
     * that folder.
     */
    private void saveScrollPosition() {
        if (scrollPositions != null && currentGroup != null && listView != null) {
            scrollPositions.put(currentGroup.getFolderId(), listView.getFirstVisiblePosition());
        }
    }

    private void clearScrollPosition() {
        if (scrollPositions != null && currentGroup != null) {
            scrollPositions.remove(currentGroup.getFolderId());
        }
    }

    /**
     * Returns 0 when no position was saved for the current folder.
     */
    private int getScrollPosition() {
        if (scrollPositions != null && currentGroup != null) {
            Integer position = scrollPositions.get(currentGroup.getFolderId());
            return position == null ? 0 : position;
        }
        return 0;
    }

    /**
     * Starts the topic list through the host activity, then has the manager record the group's
     * last update time as its read time.
     */
    private void openTopicList(Group group) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupInfo", group);
        Intent intent = new Intent(getActivity(), TopicListActivity.class);
        intent.putExtra("args", bundle);
        getActivity().startActivityForResult(intent, 65408);
        GroupManager.getInstance(activity).updateReadTime(activity, group.getId(), group.getLastUpdateTime());
    }

    /**
     * Entering a folder passes false, saving the parent's position; going back passes true, so the
     * child's entry is removed and displayGroup restores the parent's saved position.
     */
    private void showGroup(Group group, boolean clearScroll) {
        if (group != null) {
            if (clearScroll) {
                clearScrollPosition();
            } else {
                saveScrollPosition();
            }
            displayGroup(group);
        }
    }

    /**
     * The old first visible position is read before the data is swapped, and setSelection runs
     * only when the saved position differs. Folder lists are not paged, so a non-empty list shows
     * the no-more state straight away.
     */
    private void displayGroup(Group group) {
        if (group != null) {
            int oldScrollPosition = listView.getFirstVisiblePosition();
            listView.closeOpenedItems();
            currentGroup = group;
            updateToolbar();
            if (group.getList() == null) {
                group.setList(new ArrayList<Group>());
            }
            groups.clear();
            groups.addAll(group.getList());
            adapter.notifyDataSetChanged();
            int position = getScrollPosition();
            if (position != oldScrollPosition) {
                listView.setSelection(position);
            }
            if (!groups.isEmpty()) {
                emptyListTipView.setVisibility(View.GONE);
                loadMoreView.setLoadEnable(true);
                loadMoreView.showNoMore();
            } else {
                if (!emptyTipHidden) {
                    emptyTipHidden = true;
                } else {
                    emptyListTipView.setVisibility(View.VISIBLE);
                }
                loadMoreView.setLoadEnable(false);
            }
        }
    }

    private void openGroupOrJoin(Group group) {
        // Joined groups and groups with no approval check open straight away; others go through
        // the join check.
        if (group.getStatus_join() == 1 || group.getIsCheck() != 1) {
            openTopicList(group);
        } else {
            requestJoinCheck(group);
        }
    }

    private void requestJoinCheck(Group group) {
        // container is passed to JoinChecker.start together with a callback that receives this
        // fragment.
        JoinChecker joinChecker = new JoinChecker(activity, group, getLoaderManager(), LOADER_CHECK_JOIN);
        joinChecker.start(container, new JoinCheckCallback(this));
    }

    /**
     * Showing the parent with clearScroll true discards the child's position and restores the
     * parent's saved one.
     */
    private void goToParentFolder() {
        showGroup(currentGroup.getParent(), true);
    }

    private boolean hasParentFolder() {
        return currentGroup != null && currentGroup.getParent() != null;
    }

    @Override
    public boolean canGoBack() {
        return hasParentFolder() ? true : super.canGoBack();
    }

    @Override
    public void goBack() {
        if (hasParentFolder()) {
            goToParentFolder();
        } else {
            super.goBack();
        }
    }

    @Override
    public void onDestroy() {
        GroupManager.getInstance(getActivity()).removeLoadListener(this);
        GroupManager.getInstance(getActivity()).removeChangeListener(this);
        if (accountServiceBinder != null) {
            accountServiceBinder.removeUnitSwitchCallback(this);
            accountServiceBinder.removeLogoutCallback(this);
        }
        // Only the modes that bound the account service in onAttach unbind it, connected or not.
        if (!isFromMine()) {
            activity.unbindService(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLoginStarted() {

    }

    @Override
    public void onUnitSwitched(UnitInfo unit, UserInfo user) {
        emptyTipHidden = false;
        if (isAdded()) {
            currentUser = AccountManager.getInstance(activity).getCurrentUser();
            GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.LOAD);
        }
    }

    @Override
    public void onLoginFinished(LoginInfo info) {

    }

    @Override
    public void onLogout() {
        if (isAdded()) {
            GroupManager.getInstance(activity).clear();
            scrollPositions.clear();
        }

    }

    /**
     * The keyword must not be null, since it is trimmed. When the fragment is not yet added the
     * keyword is only stored, and onCreateView starts the search in FROM_MINE mode.
     */
    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword.trim();
        if (isAdded()) {
            startSearch();
        }
    }

    /**
     * An empty keyword clears the list and resets searching at once; otherwise SearchRunnable runs
     * on a new thread and gets the application context, not the activity.
     */
    final void startSearch() {
        if (searching) {
            return;
        }
        searching = true;
        getLoaderManager().destroyLoader(LOADER_SEARCH);
        loadMoreView.setLoadEnable(false);
        moreFooter.hide();
        final String kw = searchKeyword;
        if (StringUtil.isEmpty(kw)) {
            groups.clear();
            adapter.notifyDataSetChanged();
            searching = false;
            return;
        }
        Context context = getActivity().getApplicationContext();
        new Thread(new SearchRunnable(this, context, kw)).start();
    }

    final void loadSearchPage() {
        getLoaderManager().destroyLoader(LOADER_SEARCH);
        UserInfo user = AccountManager.getInstance(activity).getCurrentUser();
        // The page number is searchResults.size() / PAGE_SIZE + 1, so 0 results gives page 1, 20
        // gives page 2 and 35 also gives page 2.
        String apiUrl = ApiUrls.getSearchGroupUrl(user.getId(), user.getUnitId(), searchKeyword, SEARCH_TYPE, searchResults.size() / PAGE_SIZE + 1, PAGE_SIZE);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_SEARCH, bundle, new GroupLoaderCallback());
    }

    /**
     * An existing entry for this keyword and type has its count raised by one and its time reset;
     * otherwise a new entry starts with a count of 1.
     */
    private void saveSearchHistory() {
        if (!StringUtil.isEmpty(searchKeyword)) {
            SearchHistoryManager historyManager = SearchHistoryManager.getInstance(activity);
            SearchHistory history = historyManager.query(SEARCH_TYPE, searchKeyword);
            if (history != null) {
                history.setCount(history.getCount() + 1);
                history.setTime(System.currentTimeMillis());
                historyManager.update(history);
            } else {
                history = new SearchHistory();
                history.setCount(1);
                history.setTime(System.currentTimeMillis());
                history.setKeyword(searchKeyword);
                history.setType(SEARCH_TYPE);
                historyManager.insert(history);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        accountServiceBinder = (AccountService.AccountBinder) service;
        accountServiceBinder.addUnitSwitchCallback(this);
        accountServiceBinder.addLogoutCallback(this);
        if (accountBinderHelper != null) {
            accountBinderHelper.setAccountBinder(accountServiceBinder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }


    public Group getCurrentGroup() {
        return currentGroup;
    }

}
