/*
 * Builds a header and a list in code. Each entry in the download folder becomes a line with its
 * name and formatted size, and the header shows either the count or the empty text.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.clouddisk.CloudFileUtil;
import com.elnoren.util.AppPaths;

import java.io.File;

/**
 * The download center: the files downloaded from the cloud disk, with their sizes.
 */
public class DownloadCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView emptyView = new TextView(this);
        // These padding values are pixels, not dp.
        emptyView.setPadding(24, 24, 24, 24);
        layout.addView(emptyView);
        ListView listView = new ListView(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        // listFiles gives null when the folder is missing or unreadable. The loop then uses an
        // empty array, so the empty text shows.
        File[] files = new File(AppPaths.ROOT_DIR + "/cloud/temfile/").listFiles();
        for (File file : files == null ? new File[0] : files) {
            // A 1536-byte file shows as "name  1.5KB". Lines follow the order listFiles returns,
            // which is not specified.
            adapter.add(file.getName() + "  " + CloudFileUtil.formatSize(file.length()));
        }
        // The count is read from the adapter after it is filled.
        emptyView.setText(adapter.isEmpty() ? "还没有下载的文件" : "已下载 " + adapter.getCount() + " 个文件");
        listView.setAdapter(adapter);
        layout.addView(listView);
        setContentView(layout);
    }
}
