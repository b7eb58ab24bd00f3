/*
 * A long press on a list row selects all items, while presses on header views are left unconsumed.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MyAndFriendsSubDataFragment fragment;

    ItemLongClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < fragment.listView.getHeaderViewsCount()) {
            return false;
        }
        // Positions include the header views. With 2 headers and 5 items, positions 2 to 6 select
        // all, and position 7 is consumed with no effect.
        if (position - fragment.listView.getHeaderViewsCount() < fragment.items.size()) {
            fragment.selectAll();
        }
        return true;
    }

}
