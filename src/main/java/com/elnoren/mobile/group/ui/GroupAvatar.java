/*
 * An ImageView that loads a group's picture through ImageUtil, with R.drawable.group_avatar as its
 * default image.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elnoren.mobile.R;
import com.fanzhou.util.ImageUtil;

import java.util.List;

/**
 * A group's picture: its logo, or the first of its members' photos, over the default one.
 */
public class GroupAvatar extends ImageView {

    public GroupAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        ImageUtil.display(getContext(), this, url, R.drawable.group_avatar);
    }

    public void setImage(List<String> photoList) {
        // Only the first photo is used. A null or empty list passes null as the URL.
        setImage(photoList == null || photoList.isEmpty() ? null : photoList.get(0));
    }
}
