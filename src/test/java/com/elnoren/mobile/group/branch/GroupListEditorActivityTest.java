/*
 * Drives GroupListEditorActivity in edit and move modes against the server. open loads the group
 * tree through GroupManager, then starts the activity with the mode, the folder being edited and
 * the ids to move as intent extras. shown reads group names from the list adapter, tapRow clicks a
 * row by name, and serverTree fetches the saved tree from the server. In edit mode groups are
 * selected, a nested move screen is opened, and the dragged order is saved. In move mode folders
 * are listed, the edited folder is refused, and a new folder can be made to move into.
 */
package com.elnoren.mobile.group.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.contacts.ServerTestBase;
import com.elnoren.mobile.group.Group;
import com.elnoren.start.Host;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupListEditorActivityTest extends ServerTestBase {

    /**
     * folderId becomes the editFolderId extra and each moved id becomes a GroupId in movedIdList;
     * with no movedIds the list is empty.
     */
    private GroupListEditorActivity open(String option, String folderId, String... movedIds) throws Exception {
        GroupManager.getInstance(app).load(app, GroupManager.LoadMode.LOAD);
        Host.settle();
        GroupId folder = new GroupId();
        folder.setId(folderId);
        ArrayList<GroupId> moved = new ArrayList<>();
        for (String id : movedIds) {
            GroupId groupId = new GroupId();
            groupId.setId(id);
            moved.add(groupId);
        }
        Intent intent = new Intent(app, GroupListEditorActivity.class).putExtra(GroupListEditorActivity.OPTION_KEY, option)
                .putExtra("editFolderId", folder).putParcelableArrayListExtra("movedIdList", moved);
        return Robolectric.buildActivity(GroupListEditorActivity.class, intent).setup().get();
    }

    private static List<String> shown(GroupListEditorActivity editor) {
        ListView list = (ListView) editor.findViewById(R.id.lv_group);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Group) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void tapRow(GroupListEditorActivity editor, String name) throws Exception {
        ListView list = (ListView) editor.findViewById(R.id.lv_group);
        // The adapter index of the name is also used as the child view index, so the row must be
        // laid out on screen for the click to land.
        int position = shown(editor).indexOf(name);
        // Taps closer than 100 ms apart count as one.
        Thread.sleep(120);
        list.performItemClick(list.getChildAt(position), position, position);
        Host.settle();
    }

    /** The names in the user's tree on the server, depth first. */
    private static List<String> serverTree() {
        TDataList<Group> tree = new Gson().fromJson(HttpUtil.get(ApiUrls.getGroupTreeUrl()),
                TypeToken.getParameterized(TDataList.class, Group.class).getType());
        List<String> names = new ArrayList<>();
        addNames(tree.getData().getList(), names);
        return names;
    }

    /**
     * Walks depth first, adding each name before recursing into its children; a null child list
     * ends that branch.
     */
    private static void addNames(List<Group> groups, List<String> names) {
        for (Group group : groups) {
            names.add(group.getName());
            if (group.getList() != null) {
                addNames(group.getList(), names);
            }
        }
    }

    @Test
    public void editModeSelectsGroupsOnlyAndStoresTheDraggedOrderAfterThePinned() throws Exception {
        GroupListEditorActivity editor = open(GroupListEditorActivity.EDIT_KEY, "0");
        // Folder "0" shows the top level: two folders followed by one group.
        assertEquals(Arrays.asList("课程小组", "兴趣爱好", "软件工程1班"), shown(editor));
        // Tapping a folder selects nothing in edit mode, so pressing move shows the toast asking
        // for a selection.
        tapRow(editor, "课程小组");
        editor.findViewById(R.id.btn_move).performClick();
        assertEquals("请选择要移动的小组", ShadowToast.getTextOfLatestToast());
        // btnLeft2 selects all and switches its label to the deselect text; move then starts a
        // nested screen in MOVE_KEY mode carrying the one group's id.
        editor.findViewById(R.id.btnLeft2).performClick();
        assertEquals("取消全选", ((TextView) editor.findViewById(R.id.btnLeft2)).getText().toString());
        editor.findViewById(R.id.btn_move).performClick();
        Intent nested = shadowOf(editor).getNextStartedActivity();
        assertEquals(GroupListEditorActivity.MOVE_KEY, nested.getStringExtra(GroupListEditorActivity.OPTION_KEY));
        assertEquals(1, nested.getParcelableArrayListExtra("movedIdList").size());
        // A second click on btnLeft2 clears the selection before the drag.
        editor.findViewById(R.id.btnLeft2).performClick();
        ListView list = (ListView) editor.findViewById(R.id.lv_group);
        // Dragging the third row onto the first moves that group to the top and shifts the two
        // folders down by one.
        Host.drag(list.getChildAt(2), list.getChildAt(0));
        assertEquals(Arrays.asList("软件工程1班", "课程小组", "兴趣爱好"), shown(editor));
        editor.findViewById(R.id.btnRight).performClick();
        Host.settle();
        // Saving finishes the activity with changed set to true in the result bundle.
        assertTrue(editor.isFinishing());
        assertTrue(shadowOf(editor).getResultIntent().getBundleExtra("result").getBoolean("changed"));
        // On the server a group absent from the editor list stays first and the dragged order
        // follows it, so the save keeps the pinned entry ahead.
        assertEquals(Arrays.asList("英语角", "软件工程1班", "课程小组"), serverTree().subList(0, 3));
    }

    @Test
    public void moveModeListsFoldersRefusesTheEditedOneAndMovesIntoANewFolder() throws Exception {
        // Editing folder 11 while moving group 102, the list offers the root and the two folders.
        GroupListEditorActivity editor = open(GroupListEditorActivity.MOVE_KEY, "11", "102");
        assertEquals(Arrays.asList("根目录", "课程小组", "兴趣爱好"), shown(editor));
        tapRow(editor, "课程小组");
        // The tapped folder is the one being edited, so the move is refused with a toast and the
        // activity stays open.
        assertEquals("不能移动到此目录", ShadowToast.getTextOfLatestToast());
        // btnRight starts the folder editor; the test builds it from that intent, types a name and
        // clicks the second child of its layout to create the folder on the server.
        editor.findViewById(R.id.btnRight).performClick();
        Intent newFolder = shadowOf(editor).getNextStartedActivity();
        GroupFolderEditorActivity folderEditor = Robolectric.buildActivity(GroupFolderEditorActivity.class, newFolder).setup().get();
        ((TextView) folderEditor.findViewById(android.R.id.edit)).setText("选修课");
        ((ViewGroup) ((ViewGroup) folderEditor.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        Host.settle();
        // Feeding the folder editor's result back to the move screen puts the new folder first in
        // its list.
        shadowOf(editor).receiveResult(newFolder, Activity.RESULT_OK, shadowOf(folderEditor).getResultIntent());
        assertEquals("选修课", shown(editor).get(0));
        // Tapping the new folder moves the group and finishes with moved set to true and the new
        // folder in newFolderList.
        tapRow(editor, "选修课");
        assertTrue(editor.isFinishing());
        Bundle result = shadowOf(editor).getResultIntent().getBundleExtra("result");
        assertTrue(result.getBoolean("moved"));
        assertEquals("选修课", ((Group) result.getParcelableArrayList("newFolderList").get(0)).getName());
        List<String> tree = serverTree();
        // In the depth-first server tree the moved group comes right after the new folder, so it
        // now sits inside it.
        assertEquals(tree.indexOf("选修课") + 1, tree.indexOf("操作系统讨论组"));
    }
}
