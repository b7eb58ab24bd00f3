/*
 * Checks how the contact repository pulls unit and private contacts from the server into the local
 * person store. It also checks that it pages through the departments list and keeps stored rows
 * when a sync fails. Each test builds a repository on the app from ServerTestBase and starts work
 * that runs as background tasks, then calls Host.settle() so those tasks finish before the
 * asserts. Categories are read from getCata(): 1 for unit contacts, 4 for private ones and 8 for
 * persons fetched by uid.
 */
package com.elnoren.mobile.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnoren.mobile.contacts.dao.PersonStore;
import com.elnoren.start.Host;
import com.fanzhou.to.TMsgList;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ContactRepositoryTest extends ServerTestBase {

    /**
     * Counts the persons whose category equals cata; an empty list gives 0.
     */
    private int count(List<ContactPersonInfo> persons, int cata) {
        int n = 0;
        for (ContactPersonInfo person : persons) {
            n += person.getCata() == cata ? 1 : 0;
        }
        return n;
    }

    @Test
    public void refreshStoresUnitAndPrivateContactsByCategory() throws Exception {
        Recorder recorder = new Recorder();
        new ContactRepository(app).refresh(recorder);
        Host.settle();
        List<ContactPersonInfo> stored = PersonStore.getInstance(app).getAll();
        // The server data yields 7 unit (category 1) and 2 private (category 4) contacts, and the
        // total of 9 shows no other category is stored.
        assertEquals(7, count(stored, 1));
        assertEquals(2, count(stored, 4));
        assertEquals(9, stored.size());
        // Only the private contacts' task reports, with its last page.
        assertEquals(1, recorder.results.size());
        assertEquals(2, ((TMsgList<?>) recorder.last()).getMsg().size());
    }

    @Test
    public void pagingGoesOnWhilePagesAreFullAndStopsOnAShortOne() throws Exception {
        ContactRepository repository = new ContactRepository(app);
        // With pageSize 3, the 7 contacts arrive in pages of 3, 3 and 1, and the short last page
        // ends paging with all 7 stored.
        repository.pageSize = 3;
        repository.fetchDepartments(null);
        Host.settle();
        assertEquals(7, count(PersonStore.getInstance(app).getAll(), 1));
        repository.pageSize = 7;
        Recorder recorder = new Recorder();
        repository.fetchDepartments(recorder);
        Host.settle();
        // A full page asks for the next one, which comes back empty.
        assertEquals(0, ((TMsgList<?>) recorder.last()).getMsg().size());
        // The count is still 7, so the full page followed by an empty one stores no duplicates.
        assertEquals(7, count(PersonStore.getInstance(app).getAll(), 1));
    }

    @Test
    public void aFailedSyncKeepsTheStoredContacts() throws Exception {
        ContactRepository repository = new ContactRepository(app);
        repository.refresh(null);
        Host.settle();
        // Stopping the server makes the second refresh fail: the listener gets result 0 while the
        // 9 rows from the first refresh remain.
        server.stop();
        Recorder recorder = new Recorder();
        repository.refresh(recorder);
        Host.settle();
        assertEquals(0, ((TMsgList<?>) recorder.last()).getResult());
        assertEquals(9, PersonStore.getInstance(app).getAll().size());
    }

    @Test
    public void refreshIfEmptyOnlySyncsAnEmptyStore() throws Exception {
        ContactPersonInfo local = new ContactPersonInfo();
        local.setUid("local");
        local.setCata(1);
        PersonStore.getInstance(app).insertAll(Collections.singletonList(local));
        // With one category 1 row present, refreshIfEmpty leaves the store as it is, so the count
        // stays 1.
        new ContactRepository(app).refreshIfEmpty();
        Host.settle();
        assertEquals(1, PersonStore.getInstance(app).getAll().size());
        // Once category 1 is emptied, the next refreshIfEmpty syncs and the store holds the full 9
        // rows.
        PersonStore.getInstance(app).deleteByCata(1);
        new ContactRepository(app).refreshIfEmpty();
        Host.settle();
        assertEquals(9, PersonStore.getInstance(app).getAll().size());
    }

    @Test
    public void personsByUidAreStoredAsCategory8() throws Exception {
        Recorder recorder = new Recorder();
        // Only uid 3001 is known to the server, so one person comes back and is stored as category
        // 8, and nothing is stored for 9999.
        new ContactRepository(app).fetchPersonsByUids(Arrays.asList("3001", "9999"), recorder);
        Host.settle();
        assertEquals(1, ((TMsgList<?>) recorder.last()).getMsg().size());
        ContactPersonInfo stored = PersonStore.getInstance(app).queryByUid("3001");
        assertEquals(8, stored.getCata());
        assertEquals("周强", stored.getName());
        assertNull(PersonStore.getInstance(app).queryByUid("9999"));
        // An empty uid list gives the listener no call, so the recorder still holds only the one
        // result from the earlier fetch.
        new ContactRepository(app).fetchPersonsByUids(Collections.<String>emptyList(), recorder);
        Host.settle();
        assertTrue(recorder.results.size() == 1);
    }
}
