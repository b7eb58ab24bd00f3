/*
 * Shows the files from the cloud-files URL in a plain list. The CloudDiskFile objects live in
 * files and their names in adapter, at the same positions. A tap sends the file at that position
 * to CloudFileDetailActivity in an "args" bundle, and any result other than a cancel reloads the
 * whole list.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.fanzhou.task.DataListRequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud disk: the signed-in user's files in a list. A tap opens the file's details, and the
 * list loads again when the details hand a result back.
 */
public class CloudDisk1Activity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Only CloudFileListCallback fills this, in step with adapter, so one list position indexes
     * both.
     */
    final List<CloudDiskFile> files = new ArrayList<CloudDiskFile>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // This is the first load; after it, only onActivityResult loads again.
        loadFiles();
    }

    /**
     * Each call starts a new task, and its callback replaces the list contents when the answer
     * arrives.
     */
    void loadFiles() {
        new DataListRequestTask<CloudDiskFile>(this, ApiUrls.getCloudFilesUrl(), CloudDiskFile.class,
                new CloudFileListCallback(this)).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle args = new Bundle();
        // This relies on files and adapter sharing positions.
        args.putSerializable("cloudFile", files.get(position));
        args.putString("parentPath", "");
        args.putBoolean("fromMy", false);
        args.putBoolean("fromCard", false);
        Intent intent = new Intent(this, CloudFileDetailActivity.class);
        intent.putExtra("args", args);
        // Request code 0; onActivityResult does not check it.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK or any custom code reloads. Only a cancel, such as leaving with back and no
        // result set, keeps the list as it is.
        if (resultCode != RESULT_CANCELED) {
            loadFiles();
        }
    }
}
