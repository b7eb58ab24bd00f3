/*
 * Shows a confirm dialog for a group. On the positive button it opens TopicListActivity, with the
 * group parcelled under "groupInfo" inside an "args" bundle. Each instance serves as the positive
 * button's listener, holding the context and the group it needs for that.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.core.widget.ProgressDialog;
import com.elnoren.mobile.group.Group;

/**
 * Asks before going to a group: for ACTION_TYPE_LAUNCH_TOPIC_DIALOG, to its topics.
 */
public class GroupActionDialog implements DialogInterface.OnClickListener {

    public static final int ACTION_TYPE_LAUNCH_TOPIC_DIALOG = 1;

    private final Context context;
    private final Group group;

    /**
     * Private, so instances come only from showChatDialog.
     */
    private GroupActionDialog(Context context, Group group) {
        this.context = context;
        this.group = group;
    }

    public static void showChatDialog(Context context, Group group, String message, boolean joined, int actionType) {
        ProgressDialog dialog = new ProgressDialog(context);
        // An empty message is replaced by a question built from the group's name. message must not
        // be null, because isEmpty is called on it.
        dialog.setMessage(message.isEmpty() ? "去“" + group.getName() + "”小组看看吗？" : message);
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("进入小组", new GroupActionDialog(context, group));
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        context.startActivity(new Intent(context, TopicListActivity.class).putExtra("args", args));
    }
}
