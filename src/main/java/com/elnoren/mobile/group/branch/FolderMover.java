/*
 * Builds the intents that start GroupListEditorActivity for a result. Each intent carries the
 * editor mode under OPTION_KEY and the folder's ids under "editFolderId". Moving also sends the
 * chosen group ids under "movedIdList". The caller gets the answer in its own onActivityResult,
 * under the request code it passed.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.group.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the group list editor for a result: to move groups into a folder, or to edit a folder's
 * groups.
 */
public class FolderMover {

    public static void moveToFolder(Activity activity, ArrayList<GroupId> groupIds, int requestCode, Group currentFolder) {
        // Only the folder's id and bbsid are copied into a GroupId, which is Parcelable and so can
        // travel in the intent.
        GroupId folderId = new GroupId();
        folderId.setId(currentFolder.getId());
        folderId.setBbsId(currentFolder.getBbsid());
        Intent intent = new Intent(activity, GroupListEditorActivity.class);
        intent.putExtra(GroupListEditorActivity.OPTION_KEY, GroupListEditorActivity.MOVE_KEY);
        intent.putExtra("editFolderId", folderId);
        intent.putParcelableArrayListExtra("movedIdList", groupIds);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The same as moveToFolder, under the name the editor uses. */
    public static void startForResult(Activity activity, List<GroupId> groupIds, int requestCode, Group currentFolder) {
        // Copies into an ArrayList because putParcelableArrayListExtra takes only that type. The
        // caller's list itself is not touched.
        moveToFolder(activity, new ArrayList<GroupId>(groupIds), requestCode, currentFolder);
    }

    /**
     * Edit mode sends no moved list; the editor gets only the folder's ids.
     */
    public static void editGroups(Activity activity, GroupId folderId, int requestCode) {
        Intent intent = new Intent(activity, GroupListEditorActivity.class);
        intent.putExtra(GroupListEditorActivity.OPTION_KEY, GroupListEditorActivity.EDIT_KEY);
        intent.putExtra("editFolderId", folderId);
        activity.startActivityForResult(intent, requestCode);
    }
}
