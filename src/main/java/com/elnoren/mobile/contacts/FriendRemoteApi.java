/*
 * Network calls for friend groups and group members, each run through a request task whose
 * listener class handles the reply. A group's members are changed by sending only the difference
 * between its old and new member lists. Fetched groups are merged into a static list shared across
 * instances, and showResultToast shows a reply's msg or errorMsg.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.BaseApi;
import com.fanzhou.task.DataListRequestTask;
import com.fanzhou.task.MsgRequestTask;
import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendRemoteApi extends BaseApi {

	public static List<FriendGroup> friendGroups;

	public FriendRemoteApi(Context context) {
		super(context);
	}

	/**
	 * Builds comma-terminated add and remove uid strings by matching the target list against the
	 * source list. For example, src [a,b] and target [b,c] give add "c," and remove "a,". A
	 * non-null srcList is changed in place and loses every matched entry.
	 */
	public void saveFriendChanges(String groupId,
								  List<ContactPersonInfo> srcList,
								  List<ContactPersonInfo> targetList,
								  TaskListener callback) {
		StringBuilder add = new StringBuilder();
		StringBuilder remove = new StringBuilder();

		if (srcList == null) {
			srcList = new ArrayList<ContactPersonInfo>();
		}
		for (ContactPersonInfo target : targetList) {
			boolean find = false;
			for (int i = 0; i < srcList.size(); i++) {
				ContactPersonInfo src = srcList.get(i);
				if (target.getUid().equals(src.getUid())) {
					// Removing the match leaves only unmatched source entries for the remove list,
					// and each source entry can match only once.
					srcList.remove(i);
					find = true;
					break;
				}
			}
			if (!find) {
				add.append(target.getUid()).append(",");
			}
		}

		for (ContactPersonInfo src : srcList) {
			remove.append(src.getUid()).append(",");
		}

		if (add.length() == 0 && remove.length() == 0) {
			if (callback != null) {
				// When nothing changed, no request is sent and the callback gets the Integer 1
				// directly; onPreExecute is not called.
				callback.onPostExecute(1);
			}
		} else {
			String url = ApiUrls.getUpdateGroupMembersUrl(context, groupId, add.toString(), remove.toString());
			MsgRequestTask<String> task = new MsgRequestTask<String>(context, url, String.class,
					new GroupMemberUpdateCallback(this, callback));
			task.execute();
		}
	}

	public void fetchFriendInfo(final String friendId,
								final TaskListener callback) {

		String url = ApiUrls.getFriendInfoUrl(context, friendId);
		MsgRequestTask<String> task = new MsgRequestTask<String>(context, url, String.class,
				new FriendInfoCallback(this, callback));
		task.execute();
	}

	public void loadContactPersons(String groupId, TaskListener callback) {
		String url = ApiUrls.getGroupMembersUrl(context, groupId, 1, 99999);
		DataListRequestTask<ContactPersonInfo> task = new DataListRequestTask<ContactPersonInfo>(context, url, ContactPersonInfo.class,
				new FriendGroupCallback(this, callback));
		task.execute();
	}

	public void loadFriendGroups(TaskListener callback) {
		String url = ApiUrls.getFriendGroupsUrl(context, 1, 99999);
		DataListRequestTask<FriendGroup> task = new DataListRequestTask<FriendGroup>(context, url, FriendGroup.class,
				new FriendGroupListCallback(this, callback));
		task.execute();
	}

	public static void mergeFriendGroups(List<FriendGroup> data) {
		if (friendGroups == null) {
			friendGroups = new ArrayList<FriendGroup>();
		}

		for (FriendGroup item : data) {
			// Uses equals, so a group equal to an incoming one is dropped and the incoming copy is
			// appended at the end. Groups absent from data are kept, and only the first equal copy
			// is removed per item.
			if (friendGroups.contains(item)) {
				friendGroups.remove(item);
			}
		}
		friendGroups.addAll(data);
	}

	void showResultToast(TMsg<String> tMsg) {
		// Other result codes, or empty text, show nothing.
		if (tMsg.getResult() == 1 && !TextUtils.isEmpty(tMsg.getMsg())) {
			ToastUtil.show(context, tMsg.getMsg());
		} else if (tMsg.getResult() == 0 && !TextUtils.isEmpty(tMsg.getErrorMsg())) {
			ToastUtil.show(context, tMsg.getErrorMsg());
		}
	}
}
