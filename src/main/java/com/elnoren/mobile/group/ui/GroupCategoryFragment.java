/*
 * Builds a vertical screen of an optional title bar over a one-line-per-item list of strings, then
 * starts a request for the group categories whose answer goes to CategoryListCallback with this
 * fragment. The list's adapter is created empty here and kept in a field so it can still be
 * reached after the view is built.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.GroupCate;
import com.elnoren.mobile.util.ScreenTitle;
import com.fanzhou.task.DataListRequestTask;

/**
 * The group categories, from the server; with "isShowTopBar", under a bar named after the "cate"
 * argument.
 */
public class GroupCategoryFragment extends BaseFragment {

    ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // getBoolean gives false when the argument is absent, so no bar is built then; with the
        // flag set, "cate" must hold a GroupCate.
        if (getArguments().getBoolean("isShowTopBar")) {
            layout.addView(ScreenTitle.create(getActivity(), ((GroupCate) getArguments().getSerializable("cate")).getCateName()));
        }
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        layout.addView(listView);
        new DataListRequestTask<GroupCate>(getActivity(), ApiUrls.getGroupCatesUrl(), GroupCate.class,
                new CategoryListCallback(this)).execute();
        return layout;
    }
}
