/*
 * Acts on the toolbar popup menu by dismissing it and then opening the create-course page or the
 * course editor, according to the chosen label.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.R;
import com.fanzhou.util.StringUtil;
import com.fanzhou.widget.ListPopupMenu;

class CourseMenuListener implements ListPopupMenu.OnItemSelectedListener {
    final CourseListFragment owner;
    final ListPopupMenu menu;

    CourseMenuListener(CourseListFragment owner, ListPopupMenu menu) {
        this.owner = owner;
        this.menu = menu;
    }

    @Override
    public void onMenuItemSelected(String item) {
        menu.dismiss();
        // Labels are compared with localized strings at selection time; a label matching neither
        // does nothing beyond closing the menu.
        if (StringUtil.isEqual(item, owner.getString(R.string.create_course))) {
            owner.openCreateCourse();
        } else if (StringUtil.isEqual(item, owner.getString(R.string.sort_resource))) {
            owner.openEditor();
        }
    }
}
