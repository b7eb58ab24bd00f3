/*
 * Opens the course list when clicked, unless the account binder treats the click as unauthorized.
 * A null binder skips that check.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.resource.CourseListFragment;

/**
 * 点击课程
 */
class ResourceClickListener implements View.OnClickListener {

    final MyAndFriendsSubDataFragment fragment;

    ResourceClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.accountBinder == null || !fragment.accountBinder.handleUnauthorized(fragment.context, 992, 0)) {
            // The host activity receives the fragment class name under the class key and the
            // fragment's arguments under the data key, here asking for the toolbar to be shown.
            Intent courseListIntent = new Intent(fragment.getActivity(), ContainerFragmentActivity.class);
            courseListIntent.putExtra(
                    "class", CourseListFragment.class.getName());
            Bundle args = new Bundle();
            args.putInt("toolBar", CourseListFragment.TOOLBAR_SHOWN);
            courseListIntent.putExtra("data", args);
            fragment.startActivity(courseListIntent);
        }
    }

}
