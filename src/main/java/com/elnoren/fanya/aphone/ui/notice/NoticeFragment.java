/*
 * Shows a course's notice titles in a plain ListView. onCreateView builds the list and its string
 * adapter, then starts a DataListRequestTask for the notices URL with a NoticeListCallback that
 * fills the adapter when the task ends. The adapter is set before the task starts because the
 * callback adds to it directly.
 */
package com.elnoren.fanya.aphone.ui.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnoren.core.BaseFragment;
import com.elnoren.fanya.common.api.ApiUrls;
import com.fanzhou.task.DataListRequestTask;
import com.google.gson.JsonObject;

/**
 * The notices of the course of the "courseId" argument, newest first, as the server lists them.
 */
public class NoticeFragment extends BaseFragment {

    ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        new DataListRequestTask<JsonObject>(getActivity(), ApiUrls.getNoticesUrl(getArguments().getString("courseId")),
                JsonObject.class, new NoticeListCallback(this)).execute();
        return listView;
    }
}
