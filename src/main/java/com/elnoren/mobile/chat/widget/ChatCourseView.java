/*
 * Lays out two TextViews side by side from an AttChatCourse that is read once in the constructor:
 * the course name, then a red tag whose text depends on liveStatus. hideLiveTag takes the tag out
 * of the layout.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.chat.AttChatCourse;

/**
 * A course chat: its name, and a tag when it is live (status 1).
 */
public class ChatCourseView extends LinearLayout {

    private final TextView liveTag;

    public ChatCourseView(Context context, AttChatCourse course) {
        super(context);
        TextView nameView = new TextView(context);
        nameView.setText("课程：" + course.getCourseName());
        nameView.setTextColor(0xFF333333);
        addView(nameView);
        liveTag = new TextView(context);
        liveTag.setText(course.getLiveStatus() == 1 ? " 直播中" : " 直播");
        liveTag.setTextColor(0xFFD9534F);
        addView(liveTag);
    }

    public void hideLiveTag() {
        // GONE frees the tag's space, unlike INVISIBLE.
        liveTag.setVisibility(GONE);
    }
}
