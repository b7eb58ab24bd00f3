/*
 * Drives the friend manager against the server. It covers syncing the friend list into memory and
 * into the person store, filling placeholder friends, search, and deletion behind a confirmation
 * dialog. It also covers status, apply and note requests, resource counts, and the guard that
 * sends nothing without a network. ServerTestBase clears FriendManager's static friend list before
 * each test, so every test starts from a fresh sync. Work runs as background tasks that
 * Host.settle() lets finish, and results reach either a Recorder or the Calls callback.
 */
package com.elnoren.mobile.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.mobile.R;
import com.elnoren.mobile.contacts.bean.TFriendDataList;
import com.elnoren.mobile.contacts.dao.PersonStore;
import com.elnoren.mobile.util.PreferenceUtil;
import com.elnoren.start.Host;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FriendManagerTest extends ServerTestBase {

    /**
     * Maps persons to their uids in list order, so an order can be compared as one string such as
     * "[3001, 2002, 2001]".
     */
    private List<String> uids(List<ContactPersonInfo> persons) {
        List<String> uids = new ArrayList<String>();
        for (ContactPersonInfo person : persons) {
            uids.add(person.getUid());
        }
        return uids;
    }

    /**
     * Returns a manager that has finished one sync without a listener, the starting state for most
     * tests.
     */
    private FriendManager synced() throws Exception {
        FriendManager friends = new FriendManager(app);
        friends.refreshFriends(null);
        Host.settle();
        return friends;
    }

    /** Records the FriendListCallback calls by name. */
    static class Calls implements FriendManager.FriendListCallback {
        /**
         * Each callback appends one entry, so the order of calls across several requests can be
         * checked as one string.
         */
        final List<String> calls = new ArrayList<String>();

        public void onPrepare() { calls.add("prepare"); }
        public void onError(String msg) { calls.add("error " + msg); }
        public void onSuccess() { calls.add("success"); }
        public void onFailure() { calls.add("failure"); }
        public void onComplete() { calls.add("complete"); }
    }

    @Test
    public void friendSyncStoresTheListAndASecondSyncIsUnchanged() throws Exception {
        FriendManager friends = new FriendManager(app);
        Recorder first = new Recorder();
        friends.refreshFriends(first);
        Host.settle();
        TFriendDataList answer = (TFriendDataList) first.last();
        assertEquals(1, answer.getResult());
        // The answer's mcode is saved under the preference key sp_key_friend_md5 once the sync
        // succeeds.
        assertEquals(answer.getMcode(), PreferenceUtil.get(app, "sp_key_friend_md5", ""));
        // Newest insert time first.
        assertEquals("[3001, 2002, 2001]", uids(friends.getSortedFriends()).toString());
        // Only 2001 is a top friend; all 3 friends land in the person store as category 16, and
        // the puid 50002002 is matched as a friend.
        assertEquals("[2001]", uids(friends.getTopFriends()).toString());
        assertEquals(3, PersonStore.getInstance(app).queryByCata(16).size());
        assertTrue(friends.isFriendByPuid("50002002"));

        Recorder second = new Recorder();
        friends.refreshFriends(second);
        Host.settle();
        // The second sync reports result 2 instead of 1 and the total stays 3, so nothing was
        // added or dropped.
        assertEquals(2, ((TFriendDataList) second.last()).getResult());
        assertEquals(3, friends.getFriendTotal());
    }

    @Test
    public void placeholdersAreFilledFromTheDatabaseOrTheServer() throws Exception {
        FriendManager friends = synced();
        ContactPersonInfo stored = new ContactPersonInfo();
        stored.setUid("2005");
        stored.setName("stored name");
        stored.setCata(1);
        // Stores 2005 locally as a category 1 person, so its placeholder can be filled from the
        // database rather than from the server.
        PersonStore.getInstance(app).insertAll(java.util.Collections.singletonList(stored));
        // The ids "-1" and "0" add nothing: the 3 synced friends plus 2005 and 2003 give the total
        // of 5.
        friends.addFriendById("-1");
        friends.addFriendById("0");
        friends.addFriendById("2005");
        friends.addFriendById("2003");
        Host.settle();
        assertEquals(5, friends.getFriendTotal());
        // The filled rows replace the placeholders, so their insert time is the stored one.
        List<ContactPersonInfo> sorted = friends.getSortedFriends();
        assertEquals("[2005, 2003]", uids(sorted.subList(3, 5)).toString());
        assertEquals("stored name", sorted.get(3).getName());
        assertEquals("陈静", sorted.get(4).getName());
        // Only 2003, fetched from the server, is stored as category 8, while all 5 friends now sit
        // in category 16.
        assertEquals("[2003]", uids(PersonStore.getInstance(app).queryByCata(8)).toString());
        assertEquals(5, PersonStore.getInstance(app).queryByCata(16).size());
    }

    @Test
    public void searchRemovesSpacesAndIsCaseSensitive() throws Exception {
        FriendManager friends = synced();
        // "zhangwei" finding 2001 relies on spaces being removed before matching; "Zhang" finds
        // nothing because matching keeps case.
        assertEquals("[2001]", uids(friends.searchFriends("zhangwei")).toString());
        assertEquals("[2001]", uids(friends.searchFriends("13800002001")).toString());
        assertEquals("[]", uids(friends.searchFriends("Zhang")).toString());
        assertEquals("[]", uids(friends.searchFriends("nobody")).toString());
    }

    @Test
    public void deleteAsksFirstAndRemovesOnTheServerAndLocally() throws Exception {
        FriendManager friends = synced();
        Recorder recorder = new Recorder();
        friends.confirmDeleteFriend("2002", recorder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The negative button reports 0 to the listener and deletes nothing; the dialog is then
        // opened a second time to confirm.
        dialog.findViewById(R.id.btnNegative).performClick();
        assertEquals(0, recorder.last());
        friends.confirmDeleteFriend("2002", recorder);
        // Confirming sends the delete; after it settles, the listener gets 1, a toast is shown,
        // and 2002 is gone both from memory and from the server's list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        Host.settle();
        assertEquals(1, recorder.last());
        assertEquals("已删除好友", ShadowToast.getTextOfLatestToast());
        assertFalse(friends.isFriend("2002"));
        assertFalse(HttpUtil.get(ServerConfig.baseUrl + "friends/list").contains("2002"));
        // The test settles again before reading the store, which then holds 2 category 16 rows,
        // down from 3.
        Host.settle();
        assertEquals(2, PersonStore.getInstance(app).queryByCata(16).size());
        // removeFriend takes no listener; removing the other two friends leaves no category 16
        // rows.
        friends.removeFriend("2001");
        friends.removeFriend("3001");
        Host.settle();
        assertEquals(0, PersonStore.getInstance(app).queryByCata(16).size());
    }

    @Test
    public void statusSetsTopOrRemoves() throws Exception {
        FriendManager friends = synced();
        // Marks the server's second friend row as top (topsign 1), so the status request reports
        // care and the manager then treats 2002 as a top friend.
        server.table("friends").get(1).getAsJsonObject().addProperty("topsign", 1);
        Recorder recorder = new Recorder();
        friends.requestFriendStatus("2002", "", recorder);
        Host.settle();
        assertTrue(((FriendStatusInfo) recorder.last()).isCare());
        assertTrue(friends.isTopFriend("2002"));
        // With the server's third friend row removed, the status for 3001 reports it is not a
        // friend, and the manager drops it locally.
        server.table("friends").remove(2);
        friends.requestFriendStatus("3001", "", recorder);
        Host.settle();
        assertFalse(((FriendStatusInfo) recorder.last()).isFriend());
        assertFalse(friends.isFriend("3001"));
    }

    @Test
    public void applyAndNoteReportEachResult() throws Exception {
        FriendManager friends = synced();
        Calls calls = new Calls();
        // Three applies yield a single prepare, error, complete sequence, with the error carrying
        // 2004, so the other two requests never reach the callback; 2004 still ends up a friend.
        friends.applyFriendRequest("2004", "hi", "", calls);
        Host.settle();
        friends.applyFriendRequest("2004", "hi", "", calls);
        Host.settle();
        friends.applyFriendRequest("9999", "hi", "", calls);
        Host.settle();
        assertEquals("[prepare, error 2004, complete]", calls.calls.toString());
        assertTrue(friends.isFriend("2004"));
        // A note for friend 2001 calls only onSuccess, and a note for 2005, who is not a friend,
        // calls only onFailure.
        friends.setFriendNote("2001", "note", "", calls);
        Host.settle();
        friends.setFriendNote("2005", "note", "", calls);
        Host.settle();
        assertEquals("[prepare, error 2004, complete, success, failure]", calls.calls.toString());
    }

    @Test
    public void countsComeFromTheServer() throws Exception {
        FriendManager friends = synced();
        Recorder recorder = new Recorder();
        friends.loadFriendResCounts(recorder);
        Host.settle();
        assertEquals(1, ((TMsg<?>) recorder.last()).getResult());
        // The sorted order is 3001, 2002, 2001, so index 2 is 2001, with a resource count of 2
        // from the server.
        assertEquals(2, friends.getSortedFriends().get(2).getResCount());
        friends.loadFriendNotes(recorder);
        Host.settle();
        // Note counts land in resCount too.
        assertEquals(2, friends.getSortedFriends().get(0).getResCount());
        // The note counts then set index 0 (3001) to 2 and leave index 1 (2002) at 0.
        assertEquals(0, friends.getSortedFriends().get(1).getResCount());
    }

    @Test
    public void nothingIsSentWithoutANetwork() throws Exception {
        FriendManager friends = synced();
        // With no active network, neither the confirmed delete nor the sync sends anything: the
        // recorder stays empty and 2002 stays in the server's list.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Recorder recorder = new Recorder();
        friends.confirmDeleteFriend("2002", recorder);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        friends.refreshFriends(recorder);
        Host.settle();
        assertTrue(recorder.results.isEmpty());
        assertTrue(HttpUtil.get(ServerConfig.baseUrl + "friends/list").contains("2002"));
    }
}
