/*
 * Tests the remote friend API. It loads friend groups into the static friendGroups list and merges
 * updates into it by id. It saves a group's members by sending only the differences, and it
 * fetches friend info, showing the server's error as a toast. ServerTestBase resets friendGroups
 * to null before each test, so every load starts from nothing.
 */
package com.elnoren.mobile.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnoren.start.Host;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TMsg;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FriendRemoteApiTest extends ServerTestBase {

    /**
     * Builds a person that carries only a uid, which is all the member comparisons look at.
     */
    private ContactPersonInfo person(String uid) {
        ContactPersonInfo person = new ContactPersonInfo();
        person.setUid(uid);
        return person;
    }

    @Test
    public void groupsAreLoadedAndMergedById() throws Exception {
        new FriendRemoteApi(app).loadFriendGroups(null);
        Host.settle();
        assertEquals(2, FriendRemoteApi.friendGroups.size());
        FriendGroup renamed = new Gson().fromJson("{\"id\":\"g1\",\"name\":\"renamed\"}", FriendGroup.class);
        FriendGroup added = new Gson().fromJson("{\"id\":\"g9\",\"name\":\"new\"}", FriendGroup.class);
        // Merging keeps the 2 loaded groups, renames g1 in place and appends g9, giving 3 groups
        // with g2 first and the renamed g1 second.
        FriendRemoteApi.mergeFriendGroups(Arrays.asList(renamed, added));
        assertEquals(3, FriendRemoteApi.friendGroups.size());
        assertEquals("g2", FriendRemoteApi.friendGroups.get(0).getId());
        assertEquals("renamed", FriendRemoteApi.friendGroups.get(1).getName());
    }

    @Test
    public void onlyTheDifferencesAreSent() throws Exception {
        FriendRemoteApi api = new FriendRemoteApi(app);
        Recorder recorder = new Recorder();
        // The same members in another order count as no change, so the listener gets 1 at once,
        // with no Host.settle needed.
        api.saveFriendChanges("g1", new ArrayList<ContactPersonInfo>(Arrays.asList(person("2001"), person("2002"))),
                Arrays.asList(person("2002"), person("2001")), recorder);
        assertEquals(1, recorder.last());
        List<ContactPersonInfo> src = new ArrayList<ContactPersonInfo>(Arrays.asList(person("2001"), person("2002")));
        // With old members 2001, 2002 and new members 2002, 2005, only the removal of 2001 and the
        // addition of 2005 differ; the source list still starts with 2001 afterwards, and a
        // success toast follows.
        api.saveFriendChanges("g1", src, Arrays.asList(person("2002"), person("2005")), recorder);
        Host.settle();
        assertEquals("[2001]", String.valueOf(Arrays.asList(src.get(0).getUid())));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Reloading g1 from the server gives exactly 2002 then 2005, so both changes were applied
        // there.
        api.loadContactPersons("g1", recorder);
        Host.settle();
        List<ContactPersonInfo> members = ((TDataList<ContactPersonInfo>) recorder.last()).getData().getList();
        assertEquals("2002", members.get(0).getUid());
        assertEquals("2005", members.get(1).getUid());
        assertEquals(2, members.size());
    }

    @Test
    public void friendInfoAndItsError() throws Exception {
        FriendRemoteApi api = new FriendRemoteApi(app);
        Recorder recorder = new Recorder();
        api.fetchFriendInfo("2005", recorder);
        Host.settle();
        assertTrue(((TMsg<String>) recorder.last()).getMsg().contains("孙丽"));
        // An unknown uid gives result 0, and the server's error text appears as a toast instead of
        // a message.
        api.fetchFriendInfo("9999", recorder);
        Host.settle();
        assertEquals(0, ((TMsg<?>) recorder.last()).getResult());
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }
}
