/*
 * Fills GroupCategoryFragment's adapter with the category names from the list request's answer.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.GroupCate;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.ToastUtil;

/**
 * Lists the categories by name, or shows the server's error.
 */
class CategoryListCallback extends TaskCallbackAdapter {
    final GroupCategoryFragment fragment;

    CategoryListCallback(GroupCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        TDataList<GroupCate> answer = (TDataList<GroupCate>) result;
        // Returns first when the fragment is finishing, so neither the toast nor the adapter is
        // touched after the screen has gone.
        if (fragment.isFinishing()) {
            return;
        }
        if (answer.getResult() != 1) {
            ToastUtil.show(fragment.getActivity(), answer.getErrorMsg());
            return;
        }
        // Names are appended in server order to whatever the adapter already holds; nothing is
        // cleared first.
        for (GroupCate cate : answer.getData().getList()) {
            fragment.adapter.add(cate.getCateName());
        }
    }
}
