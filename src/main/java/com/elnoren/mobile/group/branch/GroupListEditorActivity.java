/*
 * Lets the user either reorder and select groups inside a folder (edit mode) or pick a destination
 * folder for groups handed in (move mode), with the mode taken from the option extra. onCreate
 * copies the cached group tree under a synthetic root and resolves the starting folder or the
 * moved groups by id through a breadth-first search. showFolder then fills displayedGroups, the
 * list the adapter renders, which drops, selections and child results all change in place. Both
 * server calls run through one loader callback class, whose result sets the moved or changed flag
 * and finishes with a result bundle for the caller. onCreate must keep its order: initGroups
 * before any id lookup, and initViews before showFolder, because showFolder reads listView and
 * adapter.
 */
package com.elnoren.mobile.group.branch;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.common.utils.ClickGuard;
import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;
import com.mobeta.android.dslv.DragSortListView;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves as the click, row-click, selection, loader-complete and drag-drop listener,
 * so every callback shares the fields below.
 */
public class GroupListEditorActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, GroupListAdapter.GroupSelectionListener, DataLoader.OnCompleteListener,
		DragSortListView.DropListener {
	/**
	 * Values of the option extra; isEditMode and isMoveMode compare against them, and any other
	 * value leaves the list empty.
	 */
	public static final String EDIT_KEY = "edit";
	public static final String MOVE_KEY = "move";
	public static final String OPTION_KEY = "option";
	/**
	 * Loader ids for the two server calls; onCompleteInBackground and handleResult branch on them.
	 */
	private static final int REQUEST_ADD_TO_FOLDER = 0x8030;
	private static final int REQUEST_SAVE_ORDER = 0x8031;
	/**
	 * Request codes for child screens, matched in onActivityResult.
	 */
	private static final int REQUEST_NEW_FOLDER = 0x9030;
	private static final int REQUEST_MOVE = 0x9031;

	private String option;
	/**
	 * Set after a successful move into a folder and returned by finishWithMoved.
	 */
	private boolean moved;
	/**
	 * Set after a saved order or a move done in the child screen, and returned by
	 * finishWithChanged.
	 */
	private boolean changed;
	/**
	 * Set by drop; saveOrder skips the request while it is false.
	 */
	private boolean reordered;

	private Group rootGroup;
	/**
	 * Folder whose entries are currently shown; showFolder replaces it and new folders are
	 * inserted into its list.
	 */
	private Group currentFolder;
	/**
	 * In move mode, the folder the groups come from, which canMoveInto refuses as a target; it
	 * stays null in edit mode.
	 */
	private Group editFolder;

	private Button leftButton;
	private Button leftSecondButton;
	private TextView titleView;
	private Button rightButton;
	private DragSortListView listView;
	private GroupListAdapter adapter;
	private View loadingView;
	private View editToolbar;
	private Button moveButton;
	private Button deleteButton;

	/**
	 * First visible list position per folder id, saved by navigateTo and restored by showFolder.
	 */
	private Map<Long, Integer> folderPositions = new HashMap<Long, Integer>();
	/**
	 * Groups to be moved in move mode, resolved from the passed ids; ids not found in the tree are
	 * dropped.
	 */
	private List<Group> movedGroups = new ArrayList<Group>();
	/**
	 * The same list object is handed to the adapter, so it is always changed in place and followed
	 * by notifyDataSetChanged.
	 */
	private List<Group> displayedGroups = new ArrayList<Group>();
	/**
	 * Folders created while this screen is open, returned to the caller in finishWithMoved.
	 */
	private List<Group> newFolders = new ArrayList<Group>();
	/**
	 * Entries checked in edit mode; the move button and select-all read it.
	 */
	private List<Group> selectedGroups = new ArrayList<Group>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_list_editor);

		Bundle extras = getIntent().getExtras();
		option = extras.getString(OPTION_KEY);

		initGroups();
		// Edit mode opens the folder with the given id, or the root when no folder matches.
		if (isEditMode()) {
			GroupId groupId = extras.getParcelable("editFolderId");
			setCurrentFolder(groupId);
		} else if (isMoveMode()) {
			// Move mode always starts browsing at the root. editFolder is built from the ids
			// alone, not looked up, which is enough because canMoveInto only compares ids; without
			// an id the root itself is the source.
			GroupId groupId = extras.getParcelable("editFolderId");
			currentFolder = rootGroup;
			if (groupId != null) {
				editFolder = new Group();
				editFolder.setId(groupId.getId());
				editFolder.setBbsid(groupId.getBbsId());
			} else {
				editFolder = rootGroup;
			}
			List<GroupId> groupIds = extras.getParcelableArrayList("movedIdList");
			movedGroups = resolveGroups(groupIds);
		}
		initViews();
		showFolder(currentFolder);
	}

	private void initGroups() {
		// The Group objects added here are the manager's own, so lists of folders reached through
		// them are shared with its cache.
		rootGroup = GroupManager.createRoot();

		GroupManager groupManager = GroupManager.getInstance(this);
		Group recentGroups = groupManager.getGroups();
		rootGroup.getList().addAll(recentGroups.getList());

		if (rootGroup.getList() == null) {
			rootGroup.setList(new ArrayList<Group>());
		}
		if (isMoveMode()) {
			// The extra root entry lets groups be moved back to the top level; its id "0" is what
			// addToFolder sends as folderId.
			rootGroup.getList().add(0, createRootFolder());
		}
	}

	private void setCurrentFolder(GroupId groupId) {
		Group group = findGroupById(groupId.getId());
		currentFolder = (group == null) ? rootGroup : group;
	}

	/**
	 * Keeps the order of the passed ids and silently skips any id that findGroupById cannot find.
	 */
	private List<Group> resolveGroups(List<GroupId> groupIds) {
		List<Group> result = new ArrayList<Group>();
		if (groupIds != null) {
			for (GroupId groupId : groupIds) {
				Group group = findGroupById(groupId.getId());
				if (group != null) {
					result.add(group);
				}
			}
		}
		return result;
	}

	private boolean isMoveMode() {
		return StringUtil.isEqual(option, MOVE_KEY);
	}

	private boolean isEditMode() {
		return StringUtil.isEqual(option, EDIT_KEY);
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.btnLeft);
		leftButton.setOnClickListener(this);
		leftSecondButton = (Button) findViewById(R.id.btnLeft2);
		leftSecondButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		if (isMoveMode()) {
			titleView.setText("移动到");
		} else if (isEditMode()) {
			titleView.setText(getString(R.string.grouplist_PresstoMove));
		}
		rightButton = (Button) findViewById(R.id.btnRight);
		rightButton.setOnClickListener(this);

		listView = (DragSortListView) findViewById(R.id.lv_group);
		initDragMode();

		adapter = new GroupListAdapter(this, displayedGroups, editFolder, option);
		adapter.setShowBadge(false);
		adapter.setShowOptions(false);

		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		loadingView = findViewById(R.id.loading);
		editToolbar = findViewById(R.id.edit_toolbar);
		initEditMode();
		moveButton = (Button) findViewById(R.id.btn_move);
		moveButton.setOnClickListener(this);
		updateToolbar();
		deleteButton = (Button) findViewById(R.id.btn_delete);
	}

	/**
	 * In move mode the right button becomes an icon-only new-folder button; in edit mode the
	 * second left button reads select-all or cancel-all depending on isAllSelected, and the right
	 * button finishes.
	 */
	private void updateActionButtons() {
		if (isMoveMode()) {
			rightButton.setText("");
			rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.note_create_folder, 0, 0, 0);
			rightButton.setVisibility(View.VISIBLE);
		} else if (isEditMode()) {
			if (isAllSelected()) {
				leftSecondButton.setText(getString(R.string.grouplist_CancelAll));
			} else {
				leftSecondButton.setText(getString(R.string.grouplist_SelectAll));
			}
			leftSecondButton.setTextColor(Color.parseColor("#0099FF"));
			leftSecondButton.setVisibility(View.VISIBLE);
			rightButton.setText(getResources().getString(R.string.pcenter_notes_edit_finish));
			rightButton.setTextColor(Color.parseColor("#0099FF"));
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True only when every displayed non-folder entry has a selected match by non-empty id or
	 * bbsid. Folders are ignored, so a list holding only folders gives true, while an empty list
	 * gives false.
	 */
	private boolean isAllSelected() {
		if (!displayedGroups.isEmpty()) {
			for (Group g1 : displayedGroups) {
				if (g1.getIsFolder() == 0) {
					boolean isChecked = false;
					for (Group g2 : selectedGroups) {
						boolean idEqual = !StringUtil.isEmpty(g2.getId()) && StringUtil.isEqual(g2.getId(), g1.getId());
						boolean bbsidEqual = !StringUtil.isEmpty(g2.getBbsid())
								&& StringUtil.isEqual(g2.getBbsid(), g1.getBbsid());
						if (idEqual || bbsidEqual) {
							isChecked = true;
							break;
						}
					}
					if (!isChecked) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * If all are selected, removes one matching selection per displayed plain group; otherwise
	 * adds each displayed plain group that has no match yet, so no duplicates are added.
	 */
	private void toggleSelectAll() {
		if (isAllSelected()) {
			for (Group g1 : displayedGroups) {
				if (g1.getIsFolder() == 0) {
					for (int i = 0; i < selectedGroups.size(); i++) {
						Group g2 = selectedGroups.get(i);
						boolean idEqual = !StringUtil.isEmpty(g2.getId()) && StringUtil.isEqual(g2.getId(), g1.getId());
						boolean bbsidEqual = !StringUtil.isEmpty(g2.getBbsid())
								&& StringUtil.isEqual(g2.getBbsid(), g1.getBbsid());
						if (idEqual || bbsidEqual) {
							selectedGroups.remove(i);
							break;
						}
					}
				}
			}
		} else {
			for (Group g1 : displayedGroups) {
				if (g1.getIsFolder() == 0) {
					boolean isChecked = false;
					for (Group g2 : selectedGroups) {
						boolean idEqual = !StringUtil.isEmpty(g2.getId()) && StringUtil.isEqual(g2.getId(), g1.getId());
						boolean bbsidEqual = !StringUtil.isEmpty(g2.getBbsid())
								&& StringUtil.isEqual(g2.getBbsid(), g1.getBbsid());
						if (idEqual || bbsidEqual) {
							isChecked = true;
							break;
						}
					}
					if (!isChecked) {
						selectedGroups.add(g1);
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
		updateToolbar();
		updateActionButtons();
	}

	/**
	 * Dragging is enabled only in edit mode, where drop reorders displayedGroups.
	 */
	private void initDragMode() {
		if (isMoveMode()) {
			listView.setDragEnabled(false);
		} else if (isEditMode()) {
			listView.setDragEnabled(true);
			listView.setDropListener(this);
		} else {
			listView.setDragEnabled(false);
		}
	}

	/**
	 * Rows get checkboxes in edit mode, but checking is disabled, so onItemClick toggles plain
	 * groups only and ignores folder rows.
	 */
	private void initEditMode() {
		if (isEditMode()) {
			adapter.setSelectable(true);
			adapter.setCheckEnabled(false);
			adapter.setSelectionListener(this);
			editToolbar.setVisibility(View.VISIBLE);
		} else {
			editToolbar.setVisibility(View.GONE);
		}
	}

	/**
	 * The toolbar is highlighted only while canMoveSelected allows the move.
	 */
	private void updateToolbar() {
		if (canMoveSelected()) {
			moveButton.setTextColor(Color.WHITE);
			editToolbar.setBackgroundColor(Color.parseColor("#0099FF"));
		} else {
			moveButton.setTextColor(Color.parseColor("#0099FF"));
			editToolbar.setBackgroundColor(Color.parseColor("#F9F9F9"));
		}
	}

	// Only plain groups can be moved; any selected folder blocks the move
	private boolean canMoveSelected() {
		if (!selectedGroups.isEmpty()) {
			for (Group group : selectedGroups) {
				if (group.getIsFolder() == 1) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (R.id.btnLeft == id) {
			onBackPressed();
		} else if (R.id.btnLeft2 == id) {
			toggleSelectAll();
		} else if (R.id.btnRight == id) {
			if (isMoveMode()) {
				navigateToNewFolderPage();
			} else if (isEditMode()) {
				saveOrder();
			}
		} else if (R.id.btn_move == id) {
			// Selected groups are passed as id and bbsid pairs; the child's answer comes back
			// through onActivityResult under REQUEST_MOVE.
			if (canMoveSelected()) {
				ArrayList<GroupId> groupIdList = new ArrayList<GroupId>();
				for (Group group : selectedGroups) {
					GroupId groupId = new GroupId();
					groupId.setId(group.getId());
					groupId.setBbsId(group.getBbsid());
					groupIdList.add(groupId);
				}
				FolderMover.startForResult(this, groupIdList, REQUEST_MOVE, currentFolder);
			} else {
				// Tells apart an empty selection from a selection that contains a folder.
				if (selectedGroups.isEmpty()) {
					ToastUtil.showText(this, "请选择要移动的小组");
				} else {
					ToastUtil.showText(this, "文件夹不支持移动");
				}
			}
		} else if (R.id.btn_delete == id) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps that ClickGuard reports as repeats within 100 ms are ignored.
		if (!ClickGuard.isFastClick(100L)) {
			Group group = (Group) parent.getItemAtPosition(position);
			if (isMoveMode()) {
				if (canMoveInto(group)) {
					addToFolder(group);
				} else {
					ToastUtil.showText(this, "不能移动到此目录");
				}
			} else if (isEditMode()) {
				// Plain groups always toggle; folders only when the adapter has checking enabled,
				// which initEditMode turns off.
				if (group.getIsFolder() == 0 || group.getIsFolder() == 1 && adapter.isCheckEnabled()) {
					CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_selector);
					if (checkBox != null) {
						checkBox.setChecked(!checkBox.isChecked());
					}
				}
			}
		}
	}

	@Override
	public void drop(int from, int to) {
		// Moves one entry from index from to index to; for example from 0 to 2 on [A, B, C]
		// removes A giving [B, C], then inserts it at 2 giving [B, C, A].
		if (from != to) {
			reordered = true;
			Group item = displayedGroups.remove(from);
			displayedGroups.add(to, item);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean isChecked(Group group) {
		for (Group g : selectedGroups) {
			if (StringUtil.isEqual(g.getId(), group.getId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setChecked(Group group, boolean checked) {
		// Unchecking removes only the first entry with the same id; checking appends the group as
		// given.
		if (!checked) {
			Iterator<Group> it = selectedGroups.iterator();
			while (it.hasNext()) {
				if (StringUtil.isEqual(it.next().getId(), group.getId())) {
					it.remove();
					break;
				}
			}
		} else {
			selectedGroups.add(group);
		}
		updateToolbar();
		updateActionButtons();
	}

	private void navigateToNewFolderPage() {
		Intent intent = GroupFolderEditorActivity.newIntent(this);
		startActivityForResult(intent, REQUEST_NEW_FOLDER);
	}

	private void saveOrder() {
		// initLoader reuses an existing loader with the same id, so the old one is destroyed first
		// to make it send a new request.
		getSupportLoaderManager().destroyLoader(REQUEST_SAVE_ORDER);
		// Stays disabled until onResult re-enables it, which blocks a second save while one is
		// running.
		rightButton.setEnabled(false);
		// With no drop made, leaves through onBackPressed, which in edit mode finishes with the
		// current changed flag.
		if (!hasReordered()) {
			onBackPressed();
		} else {
			try {
				JSONArray dst = new JSONArray();
				// Pinned groups keep their place ahead of the reordered ones
				List<Group> groupList = new ArrayList<Group>();
				for (Group group : currentFolder.getList()) {
					if (group.getTop() == 1) {
						groupList.add(group);
					}
				}
				// Pinned entries are the ones showFolder leaves out of displayedGroups, so no
				// entry appears twice.
				groupList.addAll(displayedGroups);
				// Sort values count from 0 over pinned entries first, then display order; one
				// pinned P and displayed [B, A] give P=0, B=1, A=2.
				for (int i = 0; i < groupList.size(); i++) {
					Group group = groupList.get(i);
					JSONObject obj = new JSONObject();
					obj.put("id", group.getId());
					obj.put("isFolder", group.getIsFolder());
					obj.put("sort", i);
					dst.put(obj);
				}
				MultipartEntity entity = new MultipartEntity();
				entity.addPart("circle_sort", new StringBody(dst.toString(), Charset.forName("UTF-8")));
				AccountManager accountManager = AccountManager.getInstance(this);
				String apiUrl = ApiUrls.getCircleSortUrl(accountManager.getCurrentUser().getId());
				Bundle args = new Bundle();
				args.putString("apiUrl", apiUrl);
				getSupportLoaderManager().initLoader(REQUEST_SAVE_ORDER, args, new RequestLoaderCallbacks(entity));
				loadingView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				onBackPressed();
			}
		}
	}

	private boolean hasReordered() {
		return reordered;
	}

	/**
	 * Refuses the source folder and any folder that is itself among the groups being moved.
	 */
	private boolean canMoveInto(Group folder) {
		if (folder.getId().equals(editFolder.getId())) {
			return false;
		}
		for (Group group : movedGroups) {
			if (group.getIsFolder() == 1 && StringUtil.isEqual(group.getId(), folder.getId())) {
				return false;
			}
		}
		return true;
	}

	private void addToFolder(Group folder) {
		if (movedGroups.isEmpty()) {
			ToastUtil.showText(this, "请选择要移动的小组");
			return;
		}
		// Destroyed first so initLoader builds a new loader and sends a new request.
		getSupportLoaderManager().destroyLoader(REQUEST_ADD_TO_FOLDER);
		try {
			AccountManager accountManager = AccountManager.getInstance(this);
			UserInfo userInfo = accountManager.getCurrentUser();
			Bundle args = new Bundle();
			String circleIds = "";
			// Joins the ids with commas, e.g. 11, 12, 13 becomes "11,12,13". At least one moved
			// group is here: an empty list returned above with a toast.
			for (int i = 0; i < movedGroups.size() - 1; i++) {
				circleIds += movedGroups.get(i).getId() + ",";
			}
			circleIds += movedGroups.get(movedGroups.size() - 1).getId();
			args.putString("apiUrl", ApiUrls.getMoveCircleToFolderUrl());
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("uid", new StringBody(userInfo.getId(), Charset.forName("UTF-8")));
			entity.addPart("circleId", new StringBody(circleIds, Charset.forName("UTF-8")));
			entity.addPart("folderId", new StringBody(folder.getId()));
			getSupportLoaderManager().initLoader(REQUEST_ADD_TO_FOLDER, args, new RequestLoaderCallbacks(entity));
			loadingView.setVisibility(View.VISIBLE);
			rightButton.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompleteInBackground(int id, Result result) {
		if (id == REQUEST_ADD_TO_FOLDER || id == REQUEST_SAVE_ORDER) {
			DataParser.parseResultStatus(this, result);
		}
	}

	/**
	 * A status of 1 counts as success. A successful move finishes with moved set and still shows a
	 * toast; a successful save finishes with changed set; on failure the server message is shown
	 * and the screen stays open.
	 */
	private void handleResult(int id, Result result) {
		if (id == REQUEST_ADD_TO_FOLDER) {
			String message = "";
			if (result.getStatus() == 1) {
				moved = true;
				finishWithMoved();
				message = "小组添加到文件夹成功了";
			} else {
				message = result.getMessage();
			}
			ToastUtil.showText(GroupListEditorActivity.this, message);
		} else if (id == REQUEST_SAVE_ORDER) {
			if (result.getStatus() == 1) {
				changed = true;
				finishWithChanged();
			} else {
				ToastUtil.showText(this, result.getMessage());
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (canGoBackInFolder()) {
			navigateUp();
		} else {
			if (isEditMode()) {
				finishWithChanged();
			} else if (isMoveMode()) {
				finishWithMoved();
			} else {
				super.onBackPressed();
			}
		}
	}

	private boolean canGoBackInFolder() {
		return false;
	}

	private void navigateUp() {
		navigateTo(currentFolder.getParent(), true);
	}

	/**
	 * Uses the same "result", "newFolderList" and "moved" keys that onActivityResult reads for
	 * REQUEST_MOVE.
	 */
	private void finishWithMoved() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		ArrayList<Group> groupedNewFolders = new ArrayList<Group>();
		groupedNewFolders.addAll(newFolders);
		bundle.putParcelableArrayList("newFolderList", groupedNewFolders);
		bundle.putBoolean("moved", moved);
		intent.putExtra("result", bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void finishWithChanged() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("changed", changed);
		intent.putExtra("result", bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Its folderId of -1 keys its scroll position in folderPositions, and its empty list means it
	 * shows no entries when opened.
	 */
	private Group createRootFolder() {
		Group root = new Group();
		root.setIsFolder(1);
		root.setId("0");
		root.setFolderId(-1L);
		root.setName("根目录");
		root.setList(new ArrayList<Group>());
		return root;
	}

	/**
	 * Going back drops the stored position of the folder being left; going forward stores the
	 * current first visible position under that folder's id so showFolder can restore it later.
	 */
	private void navigateTo(Group group, boolean back) {
		if (currentFolder == null) {
			currentFolder = group;
		}
		if (back) {
			folderPositions.remove(currentFolder.getFolderId());
		} else {
			int position = listView.getFirstVisiblePosition();
			folderPositions.put(currentFolder.getFolderId(), position);
		}
		showFolder(group);
	}

	/**
	 * Move mode lists folders only; edit mode lists non-pinned entries with isFolder 0 or 1; any
	 * other mode shows nothing. A stored scroll position is applied only when it differs from the
	 * current one.
	 */
	private void showFolder(Group group) {
		int lastPosition = listView.getFirstVisiblePosition();
		currentFolder = group;
		if (group.getList() == null) {
			group.setList(new ArrayList<Group>());
		}
		displayedGroups.clear();
		if (isMoveMode()) {
			for (Group g : group.getList()) {
				if (g.getIsFolder() == 1) {
					displayedGroups.add(g);
				}
			}
		} else if (isEditMode()) {
			for (Group g : group.getList()) {
				if ((g.getIsFolder() == 1 || g.getIsFolder() == 0) && g.getTop() == 0) {
					displayedGroups.add(g);
				}
			}
		}
		adapter.notifyDataSetChanged();
		Integer position = folderPositions.get(currentFolder.getFolderId());
		if (position != null && position != lastPosition) {
			listView.setSelection(position);
		}
		updateActionButtons();
	}

	// Breadth-first search through the folder tree
	private Group findGroupById(String id) {
		// An empty id returns null without searching.
		if (!StringUtil.isEmpty(id)) {
			Queue<Group> queue = new ArrayDeque<Group>();
			queue.add(rootGroup);
			while (queue.size() != 0) {
				Group topFolder = queue.poll();
				// A folder without a list gets an empty one, so later insertions into it work, and
				// its search branch ends there.
				if (topFolder.getList() == null) {
					topFolder.setList(new ArrayList<Group>());
					continue;
				}
				for (Group group : topFolder.getList()) {
					if (StringUtil.isEqual(group.getId(), id)) {
						return group;
					}
					if (group.getIsFolder() == 1) {
						queue.add(group);
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new folder is linked to the current folder and placed first in its list, in newFolders
		// and in the display.
		if (requestCode == REQUEST_NEW_FOLDER) {
			if (resultCode == RESULT_OK) {
				Bundle result = data.getBundleExtra("result");
				Group folder = result.getParcelable("folder");
				folder.setParent(currentFolder);
				currentFolder.getList().add(0, folder);
				newFolders.add(0, folder);
				displayedGroups.add(0, folder);
				adapter.notifyDataSetChanged();
			}
		} else if (requestCode == REQUEST_MOVE) {
			if (resultCode == RESULT_OK) {
				Bundle result = data.getBundleExtra("result");
				ArrayList<Group> folderList = result.getParcelableArrayList("newFolderList");
				boolean moved = result.getBoolean("moved");
				// changed is set whenever the child moved groups or created folders, so finishing
				// from edit mode reports it.
				if (moved || !folderList.isEmpty()) {
					changed = true;
					if (moved) {
						// Moved groups leave the display by id, and the selection is cleared
						// because those entries are gone.
						for (Group src : selectedGroups) {
							Iterator<Group> it = displayedGroups.iterator();
							while (it.hasNext()) {
								Group dst = it.next();
								if (StringUtil.isEqual(dst.getId(), src.getId())) {
									it.remove();
									break;
								}
							}
						}
						adapter.notifyDataSetChanged();
						selectedGroups.clear();
					}
					// Folders created in the child are added at the top of the current folder, the
					// manager's cached list and the display, and are remembered in newFolders.
					if (!folderList.isEmpty()) {
						newFolders.addAll(folderList);
						currentFolder.getList().addAll(0, folderList);
						GroupManager groupManager = GroupManager.getInstance(this);
						Group recentGroups = groupManager.getGroups();
						recentGroups.getList().addAll(0, folderList);
						displayedGroups.addAll(0, folderList);
						adapter.notifyDataSetChanged();
					}
					updateToolbar();
				}
			}
		}
	}

	/**
	 * Holds the request body for DataLoader; one class serves both loader ids, and the activity
	 * receives completion through setOnCompleteListener.
	 */
	private final class RequestLoaderCallbacks implements LoaderManager.LoaderCallbacks {
		private MultipartEntity entity;

		RequestLoaderCallbacks() {
		}

		RequestLoaderCallbacks(MultipartEntity entity) {
			this.entity = entity;
		}

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			DataLoader loader = null;
			// A loader is built only in move or edit mode; in any other mode this returns null.
			if (isMoveMode() || isEditMode()) {
				loader = new DataLoader(GroupListEditorActivity.this, args, entity);
			}
			if (loader != null) {
				loader.setOnCompleteListener(GroupListEditorActivity.this);
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			onResult(loader, (Result) data);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}

		/**
		 * Hides the spinner and destroys the loader so the next call starts a new one, re-enables
		 * the right button, then lets handleResult branch on the loader id.
		 */
		public void onResult(Loader<Result> loader, Result result) {
			loadingView.setVisibility(View.GONE);
			getSupportLoaderManager().destroyLoader(loader.getId());
			rightButton.setEnabled(true);
			handleResult(loader.getId(), result);
		}
	}
}
