/*
 * Keeps the signed-in user's friend list in a static in-memory list shared by every instance,
 * backed by stored rows of category 16 and refreshed from the server. Syncs and store rewrites go
 * through one single-thread executor, so they run one at a time in order. One-off requests
 * (status, delete, apply, note, counts) share a three-thread pool. Removing a friend, or adding
 * one once its details are complete, rewrites the stored copy through persistFriendsAsync. Entries
 * added by uid alone are placeholders that fillMissingInfo fills from the store or the server.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elnoren.core.widget.ProgressDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.dao.PersonStore;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.PreferenceUtil;
import com.fanzhou.task.MsgListRequestTask;
import com.fanzhou.task.MsgRequestTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.task.TaskListener;
import com.fanzhou.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FriendManager {

    /**
     * Preference key for the fingerprint returned by the last successful list load; the next list
     * request sends it.
     */
    static final String FRIEND_MD5_KEY = "sp_key_friend_md5";
    /**
     * Shared by all instances for one-off requests; up to three run at once.
     */
    private static Executor requestExecutor = Executors.newFixedThreadPool(3);
    /**
     * Runs list syncs and store rewrites one at a time in submission order, so the deleteByCata of
     * one save can't wipe rows another save is inserting.
     */
    private static Executor syncExecutor = Executors.newSingleThreadExecutor();

    /**
     * Package-visible so the callback classes can show toasts and read preferences with it.
     */
    Context context;
    private UserInfo currentUser;
    private PersonStore friendDao;

    /**
     * Set by FriendListLoadTask between the start and end of a list sync; while it is true,
     * syncFromServer starts no new request.
     */
    boolean syncing;
    private ContactRepository syncHelper;

    /**
     * Shared by all instances and by the callback classes. It stays null until it is loaded from
     * the store, a sync completes or a friend is added.
     */
    static List<ContactPersonInfo> friendList;

    public FriendManager(Context context) {
        this.context = context;
        syncing = false;
        currentUser = AccountManager.getInstance(context).getCurrentUser();
        friendDao = PersonStore.getInstance(context);
        syncHelper = new ContactRepository(context);
    }

    /**
     * 下拉刷新好友列表
     */
    public void refreshFriends(TaskListener callback) {
        syncFromServer(callback);
    }

    /**
     * Does nothing without a network connection or a signed-in user, and skips quietly while a
     * sync is running; in those cases the caller's listener is never called.
     */
    private void syncFromServer(final TaskListener callback) {
        boolean hasNetwork = NetworkUtil.isConnected(context);
        if (hasNetwork && currentUser != null) {
            // Loading the stored list first lets lookups work while the server request is in
            // flight.
            if (friendList == null) {
                loadFriendsFromDb();
            }
            if (!syncing) {
                String md5 = (String) PreferenceUtil.get(context, FRIEND_MD5_KEY, "");
                FriendListRequestTask friendTask = new FriendListRequestTask(context,
                        ApiUrls.getFriendListUrl(1, 0, md5),
                        new FriendListLoadTask(this, callback));

                // On the single-thread executor this request also waits behind any pending store
                // writes.
                friendTask.executeOnExecutor(syncExecutor);
            }
        }
    }

    /**
     * 添加、删除好友、移动好友组，字段更新，更新完毕后同步本地数据库
     */
    public void refreshFriendList() {
        if (friendList != null) {
            // Copies the list (the entry objects are shared) so the background save walks a list
            // that later adds or removals on friendList cannot change underneath it.
            List<ContactPersonInfo> list = new ArrayList<ContactPersonInfo>(friendList);
            persistFriendsAsync(list);
        }
    }

    /**
     * Null is ignored; otherwise the save runs on the sync executor after any earlier queued work.
     */
    public void persistFriendsAsync(List<ContactPersonInfo> list) {
        if (list != null) {
            new SaveContactsTask(this, list).executeOnExecutor(syncExecutor);
        }
    }

    /**
     * Replaces all stored category-16 rows with the given list. It sets category 16 on each entry
     * object it receives, including entries shared with friendList.
     */
    void saveToDatabase(List<ContactPersonInfo> list) {
        if (list != null) {
            friendDao.deleteByCata(16);
            List<ContactPersonInfo> saveList = new ArrayList<ContactPersonInfo>();
            for (ContactPersonInfo person : list) {
                person.setCata(16);
                saveList.add(person);
                //每100条数据保存一次
                if (saveList.size() == 100) {
                    friendDao.insertAll(saveList);
                    saveList.clear();
                    SystemClock.sleep(30);
                }
            }
            friendDao.insertAll(saveList);
        }
    }

    /**
     * Replaces the shared list's contents with the stored category-16 rows; if the query returns
     * null, the list is left as it was, possibly still null.
     */
    public void loadFriendsFromDb() {
        List<ContactPersonInfo> list = friendDao.queryByCata(16);
        if (list != null) {
            if (friendList == null) {
                friendList = new ArrayList<ContactPersonInfo>();
            }
            friendList.clear();
            friendList.addAll(list);
        }
    }

    public int getTopFriendCount() {
        List<ContactPersonInfo> list = getTopFriends();
        return list == null ? 0 : list.size();
    }

    public int getFriendTotal() {
        return friendList == null ? 0 : friendList.size();
    }

    /**
     * A uid equal to the signed-in user's id returns true before any lookup. Otherwise an empty
     * uid gives false, and a non-empty one is compared against each entry's uid.
     */
    public boolean isFriend(String uid) {
        if (currentUser != null && TextUtils.equals(uid, currentUser.getId())) {
            return true;    //自己与自己总有关系
        }
        if (friendList == null) {
            loadFriendsFromDb();
        }
        if (!TextUtils.isEmpty(uid)) {
            for (ContactPersonInfo conInfo : friendList) {
                if (uid.equals(conInfo.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as isFriend, but compares puid values.
     */
    public boolean isFriendByPuid(String puid) {
        if (currentUser != null && TextUtils.equals(puid, currentUser.getPuid())) {
            return true;    //自己与自己总有关系
        }
        if (friendList == null) {
            loadFriendsFromDb();
        }
        if (!TextUtils.isEmpty(puid)) {
            for (ContactPersonInfo conInfo : friendList) {
                if (puid.equals(conInfo.getPuid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only looks at the current in-memory list and never loads from the store; the first entry
     * with the uid decides, and it returns true only when that entry's topsign is 1.
     */
    public boolean isTopFriend(String uid) {
        if (friendList != null) {
            for (ContactPersonInfo conInfo : friendList) {
                if (uid.equals(conInfo.getUid())) {
                    return conInfo.getTopsign() == 1;
                }
            }
        }
        return false;
    }

    /**
     * 已加好友
     */
    public void addFriend(ContactPersonInfo info) {
        // Existing friends are ignored; a new entry is stamped with the current time as its insert
        // time and appended.
        if (info != null && !isFriend(info.getUid())) {
            if (friendList == null) {
                friendList = new ArrayList<ContactPersonInfo>();
            }
            info.setInsertTime(System.currentTimeMillis());
            friendList.add(info);

            //由于同步数据，好友信息可能不全，需从本地数据库中补全
            fillMissingInfo();
        }
    }

    /**
     * 加好友
     */
    public void addFriendById(String friendId) {
        // Ids that are empty or equal to one of these three strings are rejected before the list
        // is touched.
        String[] invalidIds = new String[]{"", "0", "-1"};
        if (!TextUtils.isEmpty(friendId)) {
            for (String id : invalidIds) {
                if (friendId.equals(id)) {
                    return;
                }
            }
        } else {
            return;
        }

        if (!isFriend(friendId)) {
            ContactPersonInfo person = new ContactPersonInfo();
            person.setUid(friendId);
            // A category below 1 marks the entry for fillMissingInfo, which swaps it for the
            // stored record or fetches it from the server. For example, addFriendById("42")
            // appends a bare entry that is replaced if uid 42 is in the store.
            person.setCata(-1);
            addFriend(person);
        }
    }

    /**
     * Sets topsign 1 and the current attention time on every entry with the uid, because the loop
     * doesn't stop at the first match; nothing is written to the store here.
     */
    public void setTopFriend(String friendId) {
        if (!TextUtils.isEmpty(friendId)) {
            if (friendList == null) {
                loadFriendsFromDb();
            }
            for (ContactPersonInfo con : friendList) {
                if (friendId.equals(con.getUid())) {
                    con.setAttentionTime(System.currentTimeMillis());
                    con.setTopsign(1);
                }
            }
        }
    }

    /**
     * Clears topsign on every matching entry; the attention time is kept, and nothing is
     * persisted.
     */
    public void unsetTopFriend(String friendId) {
        if (!TextUtils.isEmpty(friendId)) {
            if (friendList == null) {
                loadFriendsFromDb();
            }
            for (ContactPersonInfo con : friendList) {
                if (friendId.equals(con.getUid())) {
                    con.setTopsign(0);
                }
            }
        }
    }

    /**
     * 删除好友
     */
    public void removeFriend(String uid) {
        // Only the first entry with the uid is removed. The remaining list is then rewritten to
        // the store even when no entry matched.
        if (friendList != null && !TextUtils.isEmpty(uid)) {
            for (int i = 0; i < friendList.size(); i++) {
                if (uid.equals(friendList.get(i).getUid())) {
                    friendList.remove(i);
                    break;
                }
            }
            refreshFriendList();
        }
    }

    public List<ContactPersonInfo> getSortedFriends() {
        List<ContactPersonInfo> sortedList = new ArrayList<ContactPersonInfo>();

        if (friendList == null) {
            loadFriendsFromDb();
        } else {
            // Sorts the shared list itself in place, then returns a copy, so callers can change
            // the returned list without touching friendList.
            Comparator<ContactPersonInfo> comparator = new InsertTimeComparator(this);
            Collections.sort(friendList, comparator);
            sortedList.addAll(friendList);
        }
        return sortedList;
    }

    public List<ContactPersonInfo> getTopFriends() {
        List<ContactPersonInfo> tempList = new ArrayList<ContactPersonInfo>();

        if (friendList == null) {
            loadFriendsFromDb();
        } else {
            for (ContactPersonInfo info : friendList) {
                // Only entries with topsign 1 are kept, and they are then sorted with
                // AttentionTimeComparator.
                if (info.getTopsign() == 1) {
                    tempList.add(info);
                }
            }
            Comparator<ContactPersonInfo> comparator = new AttentionTimeComparator(this);
            Collections.sort(tempList, comparator);
        }
        return tempList;
    }

    /**
     * Matching runs over the sorted copy, so the results keep that order.
     */
    public List<ContactPersonInfo> searchFriends(String keyword) {
        List<ContactPersonInfo> friends = getSortedFriends();
        List<ContactPersonInfo> filter = new ArrayList<ContactPersonInfo>();

        for (ContactPersonInfo person : friends) {
            if (matchesPerson(person, keyword)) {
                filter.add(person);
            }
        }
        return filter;
    }

    private boolean matchesKeyword(String src, String keyword) {
        if (!TextUtils.isEmpty(src)) {
            // Spaces are stripped from the field but not from the keyword, and the match is
            // case-sensitive: the name "Li Ming" matches the keyword "LiMi" but not "li mi".
            src = src.replaceAll(" ", "");
            return src.contains(keyword);
        }
        return false;
    }

    private boolean matchesPerson(ContactPersonInfo person, String keyword) {
        // A person matches if any of name, full pinyin, simplepinyin, phone or email contains the
        // keyword.
        return matchesKeyword(person.getName(), keyword)
                || matchesKeyword(person.getFullpinyin(), keyword)
                || matchesKeyword(person.getSimplepinyin(), keyword)
                || matchesKeyword(person.getPhone(), keyword)
                || matchesKeyword(person.getEmail(), keyword);
    }

    /**
     * Sends the status request on the request pool; FriendStatusCallback receives the response
     * together with fid.
     */
    public void requestFriendStatus(String fid, String cpi, TaskListener callback) {
        StringRequestTask friendRequestTask = new StringRequestTask();
        friendRequestTask.setTaskListener(new FriendStatusCallback(this, fid, callback));

        friendRequestTask.executeOnExecutor(requestExecutor, ApiUrls.getFriendStatusUrl(fid, cpi));
    }

    /**
     * Only asks for confirmation here. The cancel button hands the listener to
     * CancelClickListener, and the confirm button hands the listener and friend id to
     * ConfirmClickListener.
     */
    public void confirmDeleteFriend(final String friendId, final TaskListener callback) {
        new ProgressDialog(context)
                .setMessage("您确定要删除好友？")
                .setNegativeButton("取消", new CancelClickListener(this, callback))
                .setPositiveButton("确定", new ConfirmClickListener(this, callback, friendId))
                .show();
    }

    /**
     * 取消关注、删除好友
     */
    final void sendDeleteFriend(final String fid, TaskCallback callback) {
        // When offline it returns without any callback. The user id is read fresh from
        // AccountManager, not from the cached currentUser.
        if (NetworkUtil.isConnected(context)) {
            StringRequestTask deleteTask = new StringRequestTask();
            deleteTask.setTaskListener(new ActionResultCallback(this, fid, callback));

            UserInfo user = AccountManager.getInstance(context).getCurrentUser();
            deleteTask.executeOnExecutor(requestExecutor,
                    ApiUrls.getDeleteFriendUrl(user.getId(), fid));
        }
    }

    public void applyFriendRequest(String fid, String cam, String cpi, final FriendListCallback callback) {
        // When offline it returns without notifying the callback.
        if (NetworkUtil.isConnected(context)) {
            StringRequestTask resTask = new StringRequestTask();
            resTask.setTaskListener(new FriendRequestCallback(this, fid, callback));
            resTask.executeOnExecutor(requestExecutor,
                    ApiUrls.getApplyFriendUrl(context, fid, cam, cpi));
        }
    }

    public void setFriendNote(String fid, String nop, String noe, final FriendListCallback callback) {
        if (NetworkUtil.isConnected(context)) {
            StringRequestTask noteTask = new StringRequestTask();
            // FriendOperationTask calls onFailure or onSuccess depending on the server's result
            // code.
            noteTask.setTaskListener(new FriendOperationTask(this, callback));
            noteTask.executeOnExecutor(requestExecutor,
                    ApiUrls.getSetFriendNoteUrl(context, fid, nop, noe));
        }
    }

    /**
     * 加载好友资料库资料的数量
     */
    public void loadFriendResCounts(TaskListener callback) {
        // No request is made for an empty or unloaded list, and the callback is then not called.
        if (friendList != null && !friendList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (ContactPersonInfo conInfo : friendList) {
                // Builds a comma-joined uid list with a trailing comma; for example, uids a and b
                // give "a,b,".
                builder.append(conInfo.getUid()).append(",");
            }
            String uids = builder.toString();
            String url = ApiUrls.getFriendResCountUrl(context, uids);

            // FriendResCountTask writes each friend's count from the returned JSON object.
            MsgRequestTask<JSONObject> countTask = new MsgRequestTask<JSONObject>(context,
                    url, JSONObject.class, new FriendResCountTask(this, callback));

            countTask.executeOnExecutor(requestExecutor);
        }
    }

    /**
     * 加载好友备注的数量
     */
    public void loadFriendNotes(TaskListener callback) {
        if (friendList != null && !friendList.isEmpty()) {
            // The URL carries no uids; FriendNoteCountTask matches the returned notes to friends
            // by uid.
            String url = ApiUrls.getFriendNoteCountUrl(context);
            MsgListRequestTask<FriendNoteInfo> noteCountTask = new MsgListRequestTask<FriendNoteInfo>(context, url, FriendNoteInfo.class,
                    new FriendNoteCountTask(this, callback));
            noteCountTask.executeOnExecutor(requestExecutor);
        }
    }

    /**
     * Walks by index so a placeholder (category below 1) can be swapped for its stored record at
     * the same position.
     */
    public void fillMissingInfo() {
        if (friendList != null) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < friendList.size(); i++) {
                ContactPersonInfo conInfo = friendList.get(i);
                if (conInfo.getCata() < 1) {
                    ContactPersonInfo storedInfo = friendDao.queryByUid(conInfo.getUid());
                    if (storedInfo == null) {
                        list.add(conInfo.getUid());
                    } else {
                        friendList.remove(i);
                        friendList.add(i, storedInfo);
                    }
                }
            }
            // If any uids are still unknown, they are fetched through ContactRepository, and
            // MissingInfoTask reruns this method on success. The list is rewritten to the store
            // only when nothing is missing.
            if (!list.isEmpty()) {
                syncHelper.fetchPersonsByUids(list, new MissingInfoTask(this));
            } else {
                refreshFriendList();
            }
        }
    }

    /**
     * Result hooks for the apply and note requests; FriendOperationTask calls onSuccess and
     * onFailure from this set.
     */
    public interface FriendListCallback {
        void onPrepare();

        void onError(String msg);

        void onSuccess();

        void onFailure();

        void onComplete();
    }
}
