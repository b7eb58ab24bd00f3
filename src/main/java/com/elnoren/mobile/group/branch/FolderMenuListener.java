/*
 * Handles a pick in the group list's folder popup. It dismisses the popup, then calls the
 * GroupListFragment action whose string resource equals the picked text.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.R;
import com.fanzhou.util.StringUtil;
import com.fanzhou.widget.ListPopupMenu;
import com.fanzhou.widget.MenuPopup;

/**
 * The folder menu: items are matched by their text to create a group, open the group categories
 * or edit the folder's groups.
 */
class FolderMenuListener implements ListPopupMenu.OnItemSelectedListener {
    final GroupListFragment fragment;
    final MenuPopup menu;

    FolderMenuListener(GroupListFragment fragment, MenuPopup menu) {
        this.fragment = fragment;
        this.menu = menu;
    }

    @Override
    public void onMenuItemSelected(String item) {
        // The popup closes on every pick. Text that matches none of the three strings then does
        // nothing.
        menu.dismiss();
        // Items are matched by their resource strings, so a label that differs from these strings
        // is ignored.
        if (StringUtil.isEqual(item, fragment.getString(R.string.grouplist_CreateGroup))) {
            fragment.createGroup();
        } else if (StringUtil.isEqual(item, fragment.getString(R.string.grouplist_Category))) {
            fragment.openGroupCategoryList();
        } else if (StringUtil.isEqual(item, fragment.getString(R.string.grouplist_EditGroups))) {
            fragment.moveCurrentGroup();
        }
    }
}
