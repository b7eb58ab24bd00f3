/*
 * Builds a single padded TextView in code, then requests the contact record for the "uid" extra;
 * UserInfoCallback fills that view with the person's details or the error.
 */
package com.elnoren.mobile.login.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.fanzhou.task.MsgRequestTask;

/**
 * A user's information, of the "uid" extra, from the server's address book.
 */
public class LoginInfoActivity extends BaseActivity {

    /**
     * Package-private so UserInfoCallback can write the answer into it.
     */
    TextView infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoView = new TextView(this);
        infoView.setPadding(32, 32, 32, 32);
        infoView.setTextSize(16);
        setContentView(infoView);
        new MsgRequestTask<ContactPersonInfo>(this, ApiUrls.getFriendInfoUrl(this, getIntent().getStringExtra("uid")),
                ContactPersonInfo.class, new UserInfoCallback(this)).execute();
    }
}
