/*
 * Receives the file-list answer of CloudDisk1Activity's task and refills the activity's parallel
 * files list and adapter from it.
 */
package com.elnoren.mobile.clouddisk.ui;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.ToastUtil;

/**
 * Shows the loaded cloud files by name, or the server's error in a toast.
 */
class CloudFileListCallback extends TaskCallbackAdapter {
    final CloudDisk1Activity activity;

    CloudFileListCallback(CloudDisk1Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        TDataList<CloudDiskFile> list = (TDataList<CloudDiskFile>) result;
        // Any result other than 1 leaves the previous list on screen.
        if (list.getResult() != 1) {
            ToastUtil.show(activity, list.getErrorMsg());
            return;
        }
        // Both are cleared before refilling, so positions stay aligned and a reload adds no
        // duplicates.
        activity.files.clear();
        activity.adapter.clear();
        for (CloudDiskFile file : list.getData().getList()) {
            activity.files.add(file);
            activity.adapter.add(file.getName());
        }
    }
}
