/*
 * Adapts the fragment's items list into swipeable rows, reading the fragment's items, editMode,
 * selectedItems and itemHandler afresh on every call, so the fragment must notify the adapter
 * after changing them. Each row shows the name, with a checkbox mark in edit mode, and two action
 * buttons whose listeners carry the row's position and resource to the handler.
 */
package com.elnoren.mobile.resource.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.resource.Resource;
import com.fanzhou.widget.ViewSwipeListItem;

/**
 * Rows of My data's resources: the name (marked when selected in edit mode), and past the right
 * edge the delete and remove buttons, handed to the item handler.
 */
class ResourceListAdapter extends BaseAdapter {
    /**
     * Shared with the fragment, not copied, so the count and rows follow the fragment's current
     * items list.
     */
    final MyAndFriendsSubDataFragment fragment;

    ResourceListAdapter(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.items.size();
    }

    @Override
    public Resource getItem(int position) {
        return fragment.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; the cast relies on item_resource inflating to a
        // ViewSwipeListItem.
        ViewSwipeListItem row = (ViewSwipeListItem) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resource, parent, false));
        // Closing first keeps a recycled row from showing the previous item's swiped-open buttons.
        row.close();
        Resource resource = getItem(position);
        // No mark outside edit mode; in edit mode a checked box when selectedItems contains the
        // resource, otherwise an empty box.
        String mark = !fragment.editMode ? "" : fragment.selectedItems.contains(resource) ? "☑ " : "☐ ";
        ((TextView) row.findViewById(R.id.tvName)).setText(mark + resource.getName());
        // New listeners on every bind, so a recycled row never acts on the position it showed
        // before; false here means delete, true on the next line means remove.
        row.findViewById(R.id.tv_delete).setOnClickListener(new RowActionClickListener(fragment.itemHandler, position, resource, false));
        row.findViewById(R.id.tv_remove).setOnClickListener(new RowActionClickListener(fragment.itemHandler, position, resource, true));
        return row;
    }
}
