/*
 * init must run before show or dismiss, because it builds the PopupWindow they use. It makes a
 * white ListView of the items, 160 dp wide, inside a focusable popup. A tap on a row looks up the
 * text at that position and passes it to the listener, if one is set.
 */
package com.fanzhou.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A popup menu of text items below an anchor; the listener hears the text of the item chosen.
 */
public class ListPopupMenu implements AdapterView.OnItemClickListener {

    public interface OnItemSelectedListener {
        void onMenuItemSelected(String item);
    }

    private PopupWindow popup;
    private List<String> items;
    private OnItemSelectedListener listener;

    public void init(Context context, List<String> items) {
        this.items = items;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(this);
        // Converts 160 dp to pixels, e.g. 240 at density 1.5.
        int width = (int) (160 * context.getResources().getDisplayMetrics().density);
        // The last argument makes the popup focusable, so it takes touches and key events such as
        // back.
        popup = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void show(View anchor, int gravity) {
        popup.showAsDropDown(anchor, 0, 0, gravity);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        popup.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // position indexes the same list that init gave the adapter, so the text matches the
            // row tapped.
            listener.onMenuItemSelected(items.get(position));
        }
    }
}
