/*
 * Holds one preference, whether friends' shared data shows, which defaults to true, and lets the
 * user flip it with a single checkbox built in code. Other screens read it through
 * showsFriendData; any change sets RESULT_OK so the caller knows to reload.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.util.PreferenceUtil;

/**
 * My data's settings: whether the friends' shared data shows. A change hands RESULT_OK back.
 */
public class ResourceSettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String SHOW_FRIEND_DATA = "show_friend_data";

    /**
     * True when never set, because the Boolean default sends PreferenceUtil down its boolean
     * branch.
     */
    static boolean showsFriendData(Context context) {
        return (Boolean) PreferenceUtil.get(context, SHOW_FRIEND_DATA, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckBox friendData = new CheckBox(this);
        friendData.setText("显示好友共享");
        // Set before the listener is attached, so loading the stored value doesn't count as a
        // change.
        friendData.setChecked(showsFriendData(this));
        friendData.setOnCheckedChangeListener(this);
        setContentView(friendData);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtil.put(this, SHOW_FRIEND_DATA, isChecked);
        // Set on every change, even one toggled back, so the result only says something may have
        // changed.
        setResult(RESULT_OK);
    }
}
