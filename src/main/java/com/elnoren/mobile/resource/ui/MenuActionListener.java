/*
 * Turns the module's menu actions into fragment operations. Most actions forward straight to the
 * fragment method with the same purpose. Settings launches ResourceSettingsActivity through the
 * fragment with request code 2, and create takes a different path depending on the account's user
 * state.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;

import com.elnoren.mobile.IntentActions;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.main.ui.MenuActionCallback;

/**
 * 我与好友模块菜单项点击回调
 */
class MenuActionListener extends MenuActionCallback {

    final MyAndFriendsSubDataFragment fragment;

    MenuActionListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateClick() {
        // With user state 0, the ACTION_CREATE intent with animType 2 is started from the host
        // activity, so its result with request code 0x377 reaches the activity's onActivityResult
        // rather than going straight to this fragment. Any other state calls createNew on the
        // fragment directly.
        if (AccountManager.getInstance(fragment.context).getUserState() == 0) {
            Intent createIntent = new Intent(IntentActions.ACTION_CREATE);
            createIntent.putExtra("animType", 2);
            fragment.getActivity().startActivityForResult(createIntent, 0x377);
        } else {
            fragment.createNew();
        }
    }

    @Override
    public void onEditClick() {
        fragment.enterEditMode();
    }

    @Override
    public void onSortClick() {
        fragment.sortItems();
    }

    @Override
    public void onShareClick() {
        fragment.shareItems();
    }

    @Override
    public void onMoveClick() {
        fragment.moveItems();
    }

    @Override
    public void onDeleteClick() {
        fragment.deleteItems();
    }

    @Override
    public void onCopyClick() {
        fragment.copyItems();
    }

    @Override
    public void onOpenClick() {
        fragment.openItems();
    }

    @Override
    public void onSettingsClick() {
        Intent intent = new Intent(fragment.context, ResourceSettingsActivity.class);
        fragment.launchForResult(intent, 2);
    }

    @Override
    public void onSelectAllClick() {
        fragment.selectAll();
    }

    @Override
    public void onClearClick() {
        fragment.clearItems();
    }

}
