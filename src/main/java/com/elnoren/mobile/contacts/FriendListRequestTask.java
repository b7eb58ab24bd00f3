/*
 * Parses the friend-list reply as a TFriendDataList and reports it twice: once as progress and
 * once as the final result.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;

import com.elnoren.mobile.contacts.bean.TFriendDataList;
import com.fanzhou.task.ParsedRequestTask;
import com.fanzhou.task.TaskCallback;

/**
 * Fetches the friend list. The parsed list goes to the listener's onUpdateProgress (still while
 * the task runs) and then to its onPostExecute.
 */
class FriendListRequestTask extends ParsedRequestTask<TFriendDataList> {

    FriendListRequestTask(Context context, String url, TaskCallback listener) {
        super(context, url, null, TFriendDataList.class, listener);
    }

    @Override
    protected TFriendDataList doInBackground(Object... args) {
        TFriendDataList result = super.doInBackground(args);
        // publishProgress hands this same object to the UI thread before onPostExecute does. A
        // listener that handles both must not treat them as two lists.
        publishProgress(result);
        return result;
    }
}
