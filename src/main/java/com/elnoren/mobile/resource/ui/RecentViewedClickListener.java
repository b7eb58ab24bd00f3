/*
 * Opens the recently viewed shelf unless the account binder treats the click as unauthorized. It
 * builds a FolderInfo with the recent-folder id and a localized title, wraps it in a
 * FolderShelfFragment that shares the fragment's folder operator, and pushes that onto the
 * fragment's stack.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.R;
import com.elnoren.mobile.resource.FolderInfo;

/**
 * 最近查看
 */
class RecentViewedClickListener implements View.OnClickListener {

    final MyAndFriendsSubDataFragment fragment;

    RecentViewedClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.accountBinder == null || !fragment.accountBinder.handleUnauthorized(fragment.context, 992, 0)) {
            FolderInfo record = new FolderInfo();
            record.setCfid(FolderShelfFragment.RECENT_FOLDER);
            record.setFolderName(fragment.getString(R.string.bookCollections_RecentlyViewed));
            FolderShelfFragment bookCase = FolderShelfFragment.newInstance(record, null, null);
            bookCase.setFolderOperator(fragment.folderOperator);
            fragment.fragmentStack.push(bookCase);
        }
    }

}
