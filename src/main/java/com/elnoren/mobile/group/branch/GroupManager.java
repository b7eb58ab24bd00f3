/*
 * Keeps one in-memory group tree per process, behind getInstance, and rebuilds it from the server
 * on load. A load first tells the load listeners it has started, then sends the tree request.
 * GroupTreeCallback hands the answer to onLoaded, which swaps in a fresh root with parent links
 * set and then reports finish plus success or error. Local edits (removal, rename after save, read
 * time, clear) change the tree in place and then call notifyChanged. Every lookup walks the tree
 * depth-first by id.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.rss.RequestTask;
import com.fanzhou.task.DataListRequestTask;
import com.fanzhou.task.MsgRequestTask;
import com.fanzhou.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's group tree: a root folder (id "0", folderId -1) holding folders and groups,
 * each folder its own. Loads report to the load listeners; changes to the tree, to the change
 * listeners.
 */
public class GroupManager {

    /** LOAD: the first load of an empty tree; SYNC: an update of what is shown; REFRESH: after a change. */
    public enum LoadMode {
        LOAD, SYNC, REFRESH
    }

    public interface LoadListener {
        void onLoadStart(LoadMode mode);

        void onLoadFinish(LoadMode mode);

        void onLoadSuccess(LoadMode mode, String result);

        void onLoadError(LoadMode mode, String result);
    }

    public interface GroupChangeListener {
        void onGroupsChanged();
    }

    /**
     * Created lazily by getInstance; the context passed there is not kept.
     */
    private static GroupManager instance;

    /**
     * Both listener lists are iterated over copies, so a listener may remove itself during a
     * callback without a ConcurrentModificationException.
     */
    private final List<LoadListener> loadListeners = new ArrayList<LoadListener>();
    private final List<GroupChangeListener> changeListeners = new ArrayList<GroupChangeListener>();
    /**
     * Starts as an empty root, so getGroups and lookups work before the first load.
     */
    private Group root = createRoot();

    /**
     * Synchronized so that two threads calling it first cannot each create an instance.
     */
    public static synchronized GroupManager getInstance(Context context) {
        if (instance == null) {
            instance = new GroupManager();
        }
        return instance;
    }

    /**
     * The list is set to an empty ArrayList, so code that loops over the root's list never meets
     * null.
     */
    public static Group createRoot() {
        Group root = new Group();
        root.setId("0");
        root.setFolderId(-1L);
        root.setIsFolder(1);
        root.setList(new ArrayList<Group>());
        return root;
    }

    public Group getRootGroup() {
        return root;
    }

    /** The tree, under its root. */
    public Group getGroups() {
        return root;
    }

    public void addLoadListener(LoadListener listener) {
        loadListeners.add(listener);
    }

    public void removeLoadListener(LoadListener listener) {
        loadListeners.remove(listener);
    }

    public void addChangeListener(GroupChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(GroupChangeListener listener) {
        changeListeners.remove(listener);
    }

    /** Fetches the tree from the server; GroupTreeCallback puts it in place and reports it. */
    public void load(Context context, LoadMode mode) {
        // onLoadStart is sent before the request is made, so listeners can show progress however
        // fast the answer comes.
        for (LoadListener listener : new ArrayList<LoadListener>(loadListeners)) {
            listener.onLoadStart(mode);
        }
        new DataListRequestTask<Group>(context, ApiUrls.getGroupTreeUrl(), Group.class, new GroupTreeCallback(this, mode)).execute();
    }

    void onLoaded(LoadMode mode, List<Group> tree, String error) {
        if (tree != null) {
            // A fresh root replaces the old one instead of refilling it. Group objects held from
            // the old tree are therefore no longer found by getGroup.
            Group newRoot = createRoot();
            newRoot.setList(tree);
            // adopt runs before the swap, so the tree already has its parent links when root
            // points to it. removeGroup relies on those links.
            adopt(newRoot);
            // On failure root is left as it was, so the last loaded tree stays in place.
            root = newRoot;
        }
        for (LoadListener listener : new ArrayList<LoadListener>(loadListeners)) {
            // Each listener gets finish, then exactly one of success or error, and success always
            // carries an empty string. A load never calls notifyChanged, so change listeners hear
            // nothing from it.
            listener.onLoadFinish(mode);
            if (tree != null) {
                listener.onLoadSuccess(mode, "");
            } else {
                listener.onLoadError(mode, error);
            }
        }
    }

    /**
     * Sets each child's parent to the folder that holds it. It descends into any child whose list
     * is non-null, whether or not that child is marked as a folder.
     */
    private static void adopt(Group folder) {
        for (Group child : folder.getList()) {
            child.setParent(folder);
            if (child.getList() != null) {
                adopt(child);
            }
        }
    }

    /** @return the folder or group with the id in the tree, or null */
    public Group getGroup(String id) {
        return find(root, id);
    }

    /**
     * Searches depth-first and returns the first match, so with duplicate ids the one met first in
     * list order wins. The root itself matches "0". A null id matches nothing, because
     * equals(null) is false.
     */
    private static Group find(Group group, String id) {
        if (group.getId() != null && group.getId().equals(id)) {
            return group;
        }
        if (group.getList() != null) {
            for (Group child : group.getList()) {
                Group found = find(child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Takes the group or folder out of the tree. */
    public void removeGroup(Context context, Group group) {
        // Removes the object stored in the tree, found by id. A copy of the group, such as one
        // parcelled through an intent, therefore still removes the right entry.
        Group stored = getGroup(group.getId());
        // The root has no parent, so it is never removed. An id that is not in the tree changes
        // nothing and fires no change.
        if (stored != null && stored.getParent() != null) {
            stored.getParent().getList().remove(stored);
            notifyChanged();
        }
    }

    /** Saves the folder's name on the server; FolderUpdateCallback renames it here and tells the callback. */
    public void updateFolder(Context context, Group folder, TaskCallback callback) {
        new MsgRequestTask<Group>(context, ApiUrls.getSaveFolderUrl(folder.getId(), folder.getName()), Group.class,
                new FolderUpdateCallback(this, callback)).execute();
    }

    /** The group counts as read up to the time, here and on the server. */
    public void updateReadTime(Context context, String groupId, long time) {
        // The server request is sent on every call. The local count is reset and listeners are
        // told only when the count was above zero, so repeated calls do not fire the change again.
        new RequestTask().execute(ApiUrls.getGroupReadTimeUrl(groupId, time));
        Group group = getGroup(groupId);
        if (group != null && group.getUnreadCount() > 0) {
            group.setUnreadCount(0);
            notifyChanged();
        }
    }

    /** @return the group's unread topics; for a folder, those of the groups in it */
    public int getUnreadCount(String groupId) {
        return unreadCount(getGroup(groupId));
    }

    /**
     * A node with a list is counted as the sum of its children, recursively, and its own count is
     * ignored. A node without a list gives its own count. For example, a folder holding groups
     * with 2 and 3 unread plus a subfolder with one group of 1 gives 6. An unknown id gives 0.
     */
    private static int unreadCount(Group group) {
        if (group == null || group.getList() == null) {
            return group == null ? 0 : group.getUnreadCount();
        }
        int count = 0;
        for (Group child : group.getList()) {
            count += unreadCount(child);
        }
        return count;
    }

    /** Forgets the tree, as when the user signs out. */
    public void clear() {
        // The tree becomes an empty root and change listeners are told, so screens empty right
        // away. Load listeners are not called.
        root = createRoot();
        notifyChanged();
    }

    /**
     * Package-private so the callbacks in this package can fire it. Listeners are called on the
     * calling thread.
     */
    void notifyChanged() {
        for (GroupChangeListener listener : new ArrayList<GroupChangeListener>(changeListeners)) {
            listener.onGroupsChanged();
        }
    }
}
