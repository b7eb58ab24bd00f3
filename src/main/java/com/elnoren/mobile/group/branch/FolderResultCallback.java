/*
 * Shows a toast once a folder save finishes: the fixed saved message on result 1, and the server's
 * error otherwise.
 */
package com.elnoren.mobile.group.branch;

import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtil;

/**
 * Tells the user whether the folder was saved.
 */
class FolderResultCallback extends TaskCallbackAdapter {
    final GroupListFragment fragment;

    FolderResultCallback(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg<?> answer = (TMsg<?>) result;
        // The toast is skipped when the fragment is finishing, because the answer can arrive after
        // the screen has gone.
        if (!fragment.isFinishing()) {
            ToastUtil.show(fragment.activity, answer.getResult() == 1 ? "文件夹已保存" : answer.getErrorMsg());
        }
    }
}
