/*
 * Builds one SwipeListView in onCreateView. Its headers are the user header, the entry row, the
 * unit section and the "my resources" section; its footers are the friends section and the
 * load-more view. items is the adapter's data and selectedItems is the edit-mode selection. Each
 * of the two shared-data lists has its own page counter. Popup-menu actions work on selectedItems:
 * deletes confirm first and then go through deleteResource. Sharing writes the resource as JSON to
 * a per-unit cache and uploads it, and a failure offers a retry. Every listener registration and
 * the service binding made in onCreateView are undone in onDestroyView.
 */
package com.elnoren.mobile.resource.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.CustomDialog;
import com.elnoren.core.widget.ProgressDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.group.branch.LoadMoreView;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.resource.AccountBinderHelper;
import com.elnoren.mobile.resource.CourseListFragment;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceChangeNotifier;
import com.elnoren.mobile.resource.ResourceDataLoader;
import com.elnoren.mobile.resource.ResourceLoadTask;
import com.elnoren.mobile.resource.ResourceLoader;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.rss.prefs.RssPreferences;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.FileUploadHelper;
import com.elnoren.mobile.util.PreferenceUtil;
import com.elnoren.util.AppPaths;
import com.fanzhou.loader.ListData;
import com.fanzhou.task.DataListRequestTask;
import com.fanzhou.task.MsgRequestTask;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.widget.ListPopupMenu;
import com.fanzhou.widget.SwipeListView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;

/**
 * My data: the signed-in user's resources with the entries to courses, the cloud disk, the
 * download center and the recently viewed, the unit's and the friends' shared data, a search, a
 * menu of actions on the selected resources, and the user's flowers and subscriptions.
 */
public class MyAndFriendsSubDataFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /** Hears a resource taken off the list; isCreator tells whether the user made it. */
    public interface ResourceRemoveListener {
        void onRemoved(Resource resource, boolean isCreator);
    }

    /** The row buttons: delete (the user's own resource) and remove (off the bookshelf), each asked first. */
    class ResourceItemHandler {
        /**
         * Gives the dialog listeners, which receive this handler, a way to reach the enclosing
         * fragment.
         */
        final MyAndFriendsSubDataFragment fragment = MyAndFriendsSubDataFragment.this;

        /**
         * Only builds the dialog. The deletion itself runs from the positive button using the
         * position captured now, so that position must still be valid when the user confirms.
         */
        void confirmDelete(int position, Resource resource) {
            CustomDialog dialog = new CustomDialog(context);
            dialog.setMessage("确定删除“" + resource.getName() + "”吗？");
            dialog.setNegativeButton("取消", new DeleteCancelListener(this, dialog));
            dialog.setPositiveButton("删除", new DeleteResourceClickListener(this, position, resource));
            dialog.show();
        }

        void confirmRemove(int position, Resource resource) {
            CustomDialog dialog = new CustomDialog(context);
            dialog.setMessage("确定把“" + resource.getName() + "”移出我的资料吗？");
            dialog.setNegativeButton("取消", new RemoveCancelListener(this, dialog));
            dialog.setPositiveButton("移除", new RemoveResourceClickListener(this, position, resource));
            dialog.show();
        }
    }

    /**
     * Set from getActivity() at the start of onCreateView and used by every other method, so it is
     * null until the view has been created.
     */
    Context context;
    AccountService.AccountBinder accountBinder;
    final UnitSwitchListener unitSwitchListener = new UnitSwitchListener(this);
    final LogoutListener logoutListener = new LogoutListener(this);
    private final AccountServiceConnection connection = new AccountServiceConnection(this);
    AccountBinderHelper folderOperator;
    FragmentStack fragmentStack;
    final ResourceItemHandler itemHandler = new ResourceItemHandler();
    ResourceRemoveListener removeListener;

    SwipeListView listView;
    ResourceListAdapter adapter;
    ResourceHeader resourceHeader;
    SectionView unitSectionView;
    SectionView userSectionView;
    SectionView resourceSectionView;
    LoadMoreView loadMoreFooter;
    EditText searchEditText;
    private TextView emptyView;

    /**
     * The adapter's data. It is final and only ever refilled in place (see moveItems), so every
     * holder of the reference, including dataLoader, sees the same list.
     */
    final List<Resource> items = new ArrayList<Resource>();
    /**
     * Always a subset of items. Membership uses equals, through List.remove and List.contains.
     */
    final List<Resource> selectedItems = new ArrayList<Resource>();
    boolean editMode;
    Resource teacherFolderItem;
    private ResourceDataLoader dataLoader;
    private final ResourceLoadCallback loadCallback = new ResourceLoadCallback(this);
    private final ListRefreshListener refreshListener = new ListRefreshListener(this);
    boolean resourceLoading;
    boolean subscribeLoaded;

    final List<SharedData> sharedDataList = new ArrayList<SharedData>();
    /**
     * The next unit page to request. It starts at 1 and advances only when a page loads
     * successfully.
     */
    int sharedDataPage = 1;
    final List<SharedData> friendDataList = new ArrayList<SharedData>();
    int friendDataPage = 1;
    /**
     * The total reported by the last successful friends page. It is compared with friendDataList's
     * size to decide when no more pages remain.
     */
    int friendDataCount;
    /**
     * Prevents overlapping friends requests. It is set in loadFriendData and cleared in
     * onSharedDataLoaded, whether the request succeeded or failed.
     */
    boolean friendDataLoading;

    final FlowerManager flowerHelper = new FlowerManager();
    int flowerCount;
    int flowerRetryCount;
    boolean uploading;

    /**
     * Both the unit and the friends requests ask for pages of this size.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_my_data, container, false);
        view.findViewById(R.id.btnRight).setOnClickListener(this);
        searchEditText = (EditText) view.findViewById(R.id.et_search);
        searchEditText.setOnEditorActionListener(new EditorActionListener(this));
        searchEditText.setOnClickListener(this);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        listView = (SwipeListView) view.findViewById(R.id.lv_resource);
        // Each row swipes on its own, and opening one row closes any other open row.
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_ITEM);
        listView.setMultipleOpenEnabled(false);
        resourceHeader = new ResourceHeader(context);
        listView.addHeaderView(resourceHeader);
        listView.addHeaderView(inflater.inflate(R.layout.my_data_entries, listView, false));
        unitSectionView = new SectionView(context, "单位共享");
        listView.addHeaderView(unitSectionView);
        resourceSectionView = new SectionView(context, "我的资料");
        listView.addHeaderView(resourceSectionView);
        userSectionView = new SectionView(context, "好友共享");
        listView.addFooterView(userSectionView);
        loadMoreFooter = new LoadMoreView(context);
        // The footer is the only trigger of loadFriendData in this class, both for the first page
        // and for later ones.
        loadMoreFooter.setOnLoadMoreListener(new FriendDataLoadListener(this));
        listView.addFooterView(loadMoreFooter);
        adapter = new ResourceListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        ((View) view.findViewById(R.id.entry_course)).setOnClickListener(new ResourceClickListener(this));
        ((View) view.findViewById(R.id.entry_cloud)).setOnClickListener(new CloudDiskClickListener(this));
        ((View) view.findViewById(R.id.entry_download)).setOnClickListener(new DownloadCenterClickListener(this));
        ((View) view.findViewById(R.id.entry_recent)).setOnClickListener(new RecentViewedClickListener(this));

        teacherFolderItem = new Gson().fromJson("{\"cataid\":\"0\",\"key\":\"teacher_folder\",\"name\":\"我教的课程\"}", Resource.class);
        folderOperator = new AccountBinderHelper(context);
        fragmentStack = new FragmentStack(getActivity());
        // dataLoader is given the same items list that the adapter displays.
        dataLoader = new ResourceDataLoader(context, items);
        // Both registrations here must be removed in onDestroyView. Otherwise a destroyed view
        // would keep receiving refresh and load callbacks.
        ResourceChangeNotifier.getInstance().addListener(refreshListener);
        ResourceLoader.addLoadListener(loadCallback);
        flowerHelper.setChangeListener(new FlowerListener(this));
        // Paired with the unbindService call in onDestroyView through the same connection object.
        context.bindService(new Intent(context, AccountService.class), connection, Context.BIND_AUTO_CREATE);

        // With nobody signed in, nothing loads and the footer is never enabled.
        UserInfo user = AccountManager.getInstance(context).getCurrentUser();
        if (user != null) {
            // loadBatch runs through dataLoader for the user's id, while refreshResources starts a
            // separate ResourceLoadTask. The code sets no order between the two.
            dataLoader.loadBatch(user.getId(), new ResourceListCallback(this));
            refreshResources();
            loadFlowers();
            loadSharedData();
            // The friends data gets no direct load call here. Its first page is left to the
            // footer's loadMore, whose listener is FriendDataLoadListener.
            loadMoreFooter.setLoadEnable(true);
            loadMoreFooter.loadMore();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        ResourceChangeNotifier.getInstance().removeListener(refreshListener);
        ResourceLoader.removeLoadListener(loadCallback);
        context.unbindService(connection);
        super.onDestroyView();
    }

    boolean isViewDestroyed() {
        // Lets callbacks that arrive after the view is gone, or while the activity finishes, skip
        // touching views.
        return getView() == null || isFinishing();
    }

    @Override
    public void onClick(View v) {
        if (v == searchEditText) {
            // The 200 ms delay runs on a java.util.Timer thread, so ShowKeyboardTask runs off the
            // main thread. A new Timer is created for every click.
            new Timer().schedule(new ShowKeyboardTask(this), 200);
            return;
        }
        // Every other click, which here can only be btnRight, opens a menu. Its labels come from
        // R.array.menu_my_data, and MenuActionListener maps them to the actions below.
        ListPopupMenu menu = new ListPopupMenu();
        String[] labels = getResources().getStringArray(R.array.menu_my_data);
        menu.init(context, Arrays.asList(labels));
        new MenuActionListener(this).attach(menu, labels);
        menu.show(v, Gravity.TOP | Gravity.RIGHT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // position counts header and footer rows, and getItemAtPosition returns non-Resource
        // values for those rows, so they are ignored here.
        if (!(item instanceof Resource)) {
            return;
        }
        Resource resource = (Resource) item;
        if (editMode) {
            // Toggles selection: remove returns false when the resource was not selected, and only
            // then is it added.
            if (!selectedItems.remove(resource)) {
                selectedItems.add(resource);
            }
            adapter.notifyDataSetChanged();
        } else if (resource == teacherFolderItem) {
            new ResourceClickListener(this).onClick(view);
        } else {
            // Recorded before opening, so the recent list already has this resource first.
            RecentResources.add(context, resource);
            new ResourceOpener(getActivity()).open(resource);
        }
    }

    /** Deletes the stored resources the user took off, on the server, and loads the user's resources again. */
    final void refreshResources() {
        // Set here and never cleared in this class.
        resourceLoading = true;
        ResourceLoadTask task = new ResourceLoadTask(context);
        task.setClearCache(true);
        // The task reads its arguments as a String[].
        task.execute((Object[]) new String[0]);
    }

    boolean shouldRefreshCache() {
        // True only when the update time is strictly later than the sync time; equal times mean no
        // refresh.
        return RssPreferences.getUpdateTime(context) > RssPreferences.getSyncTime(context);
    }

    void loadSubscribeData() {
        new MsgRequestTask<JsonElement>(context, ApiUrls.getSubscriptionsUrl(), JsonElement.class,
                new SubscriptionCallback(this)).execute();
    }

    void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /** Shows the sections that have something, all hidden when nobody is signed in. */
    void updateViews() {
        // Every visibility decision below depends on whether a user is signed in.
        boolean signedIn = AccountManager.getInstance(context).getCurrentUser() != null;
        resourceHeader.refresh(context);
        searchEditText.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        showSection(unitSectionView, signedIn && !sharedDataList.isEmpty());
        // The friends section also depends on the setting read by
        // ResourceSettingsActivity.showsFriendData.
        showSection(userSectionView, signedIn && !friendDataList.isEmpty() && ResourceSettingsActivity.showsFriendData(context));
        showSection(resourceSectionView, signedIn && !items.isEmpty());
        // For a signed-in user, the empty view shows exactly when the resources section is hidden.
        emptyView.setVisibility(signedIn && items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static void showSection(SectionView section, boolean shown) {
        if (shown) {
            section.show();
        } else {
            section.hide();
        }
    }

    /** The unit's shared data is loaded again, for the unit the user is in now. */
    void setUnit(UnitInfo unit) {
        // Reset before loading, so the request asks for page 1 and no rows from the previous unit
        // remain.
        sharedDataList.clear();
        sharedDataPage = 1;
        loadSharedData();
    }

    private void loadSharedData() {
        new DataListRequestTask<SharedData>(context, ApiUrls.getSharedDataUrl("unit", sharedDataPage, PAGE_SIZE),
                SharedData.class, new SharedDataCallback(this, true)).execute();
    }

    void loadFriendData() {
        // A second call while a request is in flight returns here. The flag is cleared in
        // onSharedDataLoaded, so a failed page can be requested again.
        if (friendDataLoading) {
            return;
        }
        friendDataLoading = true;
        new DataListRequestTask<SharedData>(context, ApiUrls.getSharedDataUrl("friends", friendDataPage, PAGE_SIZE),
                SharedData.class, new SharedDataCallback(this, false)).execute();
    }

    /** A page of the unit's or the friends' shared data, or null when it failed. */
    void onSharedDataLoaded(boolean unitData, ListData<SharedData> page) {
        if (unitData) {
            if (page != null) {
                sharedDataList.addAll(page.getList());
                sharedDataPage++;
            }
            // A new adapter is built over the whole accumulated list each time, not just over the
            // new page.
            unitSectionView.setAdapter(new SharedDataAdapter(sharedDataList, new SharedDataClickListener(this)));
        } else {
            // Cleared before anything else, on success and on failure alike.
            friendDataLoading = false;
            if (page != null) {
                friendDataList.addAll(page.getList());
                friendDataCount = page.getAllCount();
                friendDataPage++;
            }
            userSectionView.setAdapter(new SharedDataAdapter(friendDataList, new SharedDataClickListener(this)));
            // Example with a total of 45 and pages of 20: after page 1 the list holds 20 rows, so
            // finishLoad runs; after page 2 it holds 40, so finishLoad runs again; after page 3 it
            // holds 45, which meets 45, so showNoMore runs. A failed page (null) also shows
            // no-more.
            if (page == null || friendDataList.size() >= friendDataCount) {
                loadMoreFooter.showNoMore();
            } else {
                loadMoreFooter.finishLoad();
            }
        }
        updateViews();
    }

    void search() {
        // Requires a signed-in user, because getId is called without a null check.
        String uid = AccountManager.getInstance(context).getCurrentUser().getId();
        String keyword = searchEditText.getText().toString();
        // A blank or spaces-only keyword reloads the full batch instead of querying.
        if (keyword.trim().isEmpty()) {
            dataLoader.loadBatch(uid, new ResourceListCallback(this));
        } else {
            dataLoader.query(uid, keyword, new ResourceQueryCallback(this));
        }
    }

    void loadFlowers() {
        flowerHelper.loadUserFlowers(context, new UserFlowerCallback(this));
    }

    void updateFlowerCount(int count) {
        // Stored here and pushed to the header, which re-renders the user line with the new count.
        flowerCount = count;
        resourceHeader.setFlowerCount(count);
    }

    void enterEditMode() {
        editMode = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Also turns on edit mode, and selects every current item.
     */
    void selectAll() {
        editMode = true;
        selectedItems.clear();
        selectedItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    void clearItems() {
        // Ends edit mode and empties the selection; items itself stays untouched.
        editMode = false;
        selectedItems.clear();
        adapter.notifyDataSetChanged();
    }

    /** Creates a folder in the first course the user teaches. */
    void createNew() {
        // No "course" extra is passed, so CreateFolderActivity falls back to the first stored
        // course.
        startActivity(new Intent(context, CreateFolderActivity.class));
    }

    void sortItems() {
        // Sorts by natural String order of names, which is case-sensitive. A null name would throw
        // during comparison.
        Collections.sort(items, Comparator.comparing(Resource::getName));
        // The new order is persisted, so it outlasts this view.
        ResourceDao.getInstance(context).saveOrder(items);
        adapter.notifyDataSetChanged();
    }

    /** The selected resources go first, in their order. */
    void moveItems() {
        // Two passes keep the relative order inside each group. Example: with items A B C D and B,
        // D selected, the result is B D A C.
        List<Resource> moved = new ArrayList<Resource>();
        for (Resource resource : items) {
            if (selectedItems.contains(resource)) {
                moved.add(resource);
            }
        }
        for (Resource resource : items) {
            if (!selectedItems.contains(resource)) {
                moved.add(resource);
            }
        }
        // Clearing and refilling, rather than assigning a new list, keeps the same list object
        // that items is final for.
        items.clear();
        items.addAll(moved);
        ResourceDao.getInstance(context).saveOrder(items);
        adapter.notifyDataSetChanged();
    }

    void copyItems() {
        StringBuilder names = new StringBuilder();
        for (Resource resource : selectedItems) {
            // Names are joined with newlines, and trim drops the final newline. With nothing
            // selected, an empty string is copied and the toast reports 0 items.
            names.append(resource.getName()).append('\n');
        }
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("resources", names.toString().trim()));
        ToastUtil.show(context, "已复制" + selectedItems.size() + "项");
    }

    void openItems() {
        if (!selectedItems.isEmpty()) {
            // Only the first selected resource is opened.
            new ResourceOpener(getActivity()).open(selectedItems.get(0));
        }
    }

    void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 2 refresh the sections; all others are ignored.
        if (requestCode == 2) {
            updateViews();
        }
    }

    /** Asks before deleting the selected resources; with none selected, offers to select. */
    void deleteItems() {
        // The branches split on the selection size: none, exactly one, or several.
        if (selectedItems.isEmpty()) {
            CustomDialog dialog = new CustomDialog(context);
            dialog.setMessage("请先选择要删除的资料");
            dialog.setPositiveButton("去选择", new DismissClickListener(this));
            dialog.show();
        } else if (selectedItems.size() == 1) {
            Resource resource = selectedItems.get(0);
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage("确定删除“" + resource.getName() + "”吗？");
            dialog.setNegativeButton("取消", null);
            // deleteResource removes by this index, so the resource must still be in items at the
            // same place when the user confirms.
            dialog.setPositiveButton("删除", new DeleteResourceConfirmListener(this, items.indexOf(resource), resource));
            dialog.show();
        } else {
            CustomDialog dialog = new CustomDialog(context);
            dialog.setMessage("确定删除选中的" + selectedItems.size() + "项吗？");
            dialog.setNegativeButton("取消", new DialogDismissListener(this, dialog));
            dialog.setPositiveButton("删除", new OkClickListener(this));
            dialog.show();
        }
    }

    /** The confirm of deleting the selected resources. */
    void onConfirmed() {
        // Iterates over a copy because deleteResource removes from selectedItems. Each index is
        // looked up again after the earlier removals, so it stays correct.
        for (Resource resource : new ArrayList<Resource>(selectedItems)) {
            deleteResource(items.indexOf(resource), resource);
        }
        clearItems();
    }

    void deleteResource(int position, Resource resource) {
        // Removes by position from the list, then from the selection by equals, then from the DAO.
        // It then starts a reload, so deleting n resources starts n reload tasks.
        items.remove(position);
        selectedItems.remove(resource);
        ResourceDao.getInstance(context).delete(resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid());
        adapter.notifyDataSetChanged();
        refreshResources();
    }

    void removeRecentItem(String cataid, String key) {
        // Only affects the recently viewed list; items is not changed.
        RecentResources.remove(context, cataid, key);
    }

    /** Shares the first selected resource with the unit, as a file of its description. */
    void shareItems() {
        if (selectedItems.isEmpty()) {
            ToastUtil.show(context, "请先选择要共享的资料");
        } else {
            share(selectedItems.get(0));
        }
    }

    private File uploadCache(String unitId) {
        // Each unit gets its own directory, upload/<unitId>, under AppPaths.ROOT_DIR.
        return new File(AppPaths.ROOT_DIR, "upload/" + unitId);
    }

    private void share(Resource resource) {
        String unitId = AccountManager.getInstance(context).getCurrentUser().getUnitId();
        // The file name is <cataid>_<key>.json, for example 5_ab.json for cataid "5" and key "ab".
        // Sharing the same resource again overwrites its earlier file.
        File file = new File(uploadCache(unitId), resource.getCataid() + "_" + resource.getKey() + ".json");
        // The result of mkdirs is ignored; if the directory can't be created, the failure surfaces
        // as an IOException when the file is opened.
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream before the upload begins, so the whole JSON is
        // written by then.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new Gson().toJson(resource).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            ToastUtil.show(context, "无法准备要共享的文件");
            return;
        }
        CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage("正在共享“" + resource.getName() + "”…");
        FileUploadHelper.upload(ApiUrls.getShareResourceUrl(unitId, resource.getKey(), resource.getCataid()), new File[]{file},
                new FileUploadTaskListener(this, dialog, unitId, resource.getKey(), resource.getCataid()));
    }

    void clearUploadCache(String unitId) {
        File[] files = uploadCache(unitId).listFiles();
        // listFiles returns null when the directory is missing or is not a directory, and that
        // case is treated as empty. Failed deletes are ignored.
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
    }

    void saveUploadResult(String unitId, String key) {
        // Marks the share under the key "shared_<unitId>_<key>"; for example, unit u1 and key k9
        // give shared_u1_k9.
        PreferenceUtil.put(context, "shared_" + unitId + "_" + key, true);
        ToastUtil.show(context, "已共享到单位");
    }

    void showUploadFailed(String cataId, String unitId, String key) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage("共享失败，要再试一次吗？");
        dialog.setNegativeButton("取消", new DialogDismissListener(this, dialog));
        // The retry gets the current user's id as owner, along with the unit id and the key;
        // cataId is not passed on.
        dialog.setPositiveButton("重试", new ConfirmActionListener(this,
                AccountManager.getInstance(context).getCurrentUser().getId(), unitId, key));
        dialog.show();
    }

    /** The retry of a failed share: shares the resource of the key again. */
    void performConfirmAction(String owner, String unitId, String key) {
        for (Resource resource : items) {
            // Matches on key and owner only, not on cataid, and shares the first match. If nothing
            // matches, the retry does nothing.
            if (resource.getKey().equals(key) && owner.equals(resource.getOwner())) {
                share(resource);
                return;
            }
        }
    }
}
