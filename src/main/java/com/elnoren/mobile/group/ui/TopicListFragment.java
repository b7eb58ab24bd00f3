/*
 * Shows a titled list of topic titles for one group and keeps the group in its arguments under
 * "groupInfo", so refresh and onItemClick always read the same group. refresh sends the request,
 * and TopicListCallback fills the titles and the parallel topicIds list. A tap starts
 * TopicActivity for a result, and any result triggers a refresh.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.util.ScreenTitle;
import com.fanzhou.task.DataListRequestTask;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's topics, from the server, under the group's name; the group, known by its id or its
 * bbsid, comes in the "groupInfo" argument, or by its "groupId" and "name". A tap opens a topic;
 * the list loads again when the topic screen ends.
 */
public class TopicListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    ArrayAdapter<String> adapter;
    /**
     * Topic ids in row order, kept beside the title adapter; position i of the list is the topic
     * at index i here.
     */
    final List<String> topicIds = new ArrayList<String>();
    TextView emptyView;

    /**
     * Fills only "groupInfo", so onCreateView uses the group as given.
     */
    public static TopicListFragment newInstance(Group group) {
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Group group = getArguments().getParcelable("groupInfo");
        // Without "groupInfo", a Group is built from the "groupId" and "name" arguments, with no
        // bbsid set here. It is written back so later reads find it.
        if (group == null) {
            group = new Group();
            group.setId(getArguments().getString("groupId"));
            group.setName(getArguments().getString("name"));
            getArguments().putParcelable("groupInfo", group);
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(ScreenTitle.create(getActivity(), group.getName()));
        emptyView = new TextView(getActivity());
        emptyView.setPadding(24, 24, 24, 24);
        layout.addView(emptyView);
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        layout.addView(listView);
        refresh();
        return layout;
    }

    @Override
    public void refresh() {
        Group group = getArguments().getParcelable("groupInfo");
        // Each call is a fresh request. The callback clears the rows before filling them, so
        // repeated refreshes do not pile up.
        new DataListRequestTask<JsonObject>(getActivity(), ApiUrls.getGroupTopicsUrl(group.getId(), group.getBbsid()),
                JsonObject.class, new TopicListCallback(this)).execute();
    }

    /** The topic screen has ended: it may have deleted or moved its topic. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored: any return from the topic screen, even a back
        // press, reloads.
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Request code 0 is the only one used; the cast picks the Parcelable overload of putExtra.
        startActivityForResult(new Intent(getActivity(), TopicActivity.class).putExtra("topicId", topicIds.get(position))
                .putExtra("groupInfo", (android.os.Parcelable) getArguments().getParcelable("groupInfo")), 0);
    }
}
