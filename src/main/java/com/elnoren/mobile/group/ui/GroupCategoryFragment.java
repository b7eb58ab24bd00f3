package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.GroupCate;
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
        if (getArguments().getBoolean("isShowTopBar")) {
            TextView titleView = new TextView(getActivity());
            titleView.setText(((GroupCate) getArguments().getSerializable("cate")).getCateName());
            titleView.setTextSize(18);
            titleView.setTextColor(getResources().getColor(R.color.title_text));
            titleView.setBackgroundResource(R.color.title_bar);
            titleView.setPadding(24, 24, 24, 24);
            layout.addView(titleView);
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
