/*
 * Builds in code a title and a list for one user's shared resources, then starts the request whose
 * callback fills them. The resources list and the adapter of names run side by side: the callback
 * appends to both in the same order, and a tap uses the row position to pick the resource and open
 * it with ResourceOpener. The "uid" argument picks the user and "name" goes into the title.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.util.ScreenTitle;
import com.fanzhou.task.DataListRequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources a user shares, from the server, under the user's name (arguments "uid", "name");
 * a tap opens one.
 */
public class UserSharedDataFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Package-visible so UserSharedDataCallback can append; index i matches adapter row i.
     */
    final List<Resource> resources = new ArrayList<Resource>();
    /**
     * Holds only the names shown; the Resource objects stay in resources.
     */
    ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(ScreenTitle.create(getActivity(), getArguments().getString("name") + "的共享"));
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        layout.addView(listView);
        // The request runs on each view creation, and its callback writes into both resources and
        // this adapter.
        new DataListRequestTask<Resource>(getActivity(), ApiUrls.getUserSharedResourcesUrl(getArguments().getString("uid")),
                Resource.class, new UserSharedDataCallback(this)).execute();
        return layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes resources because rows were added in the same order.
        new ResourceOpener(getActivity()).open(resources.get(position));
    }
}
