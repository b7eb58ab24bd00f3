/*
 * Exercises the singleton contact cache in two ways. The first test covers placeholder entries and
 * their replacement by real entries, which can then be found by uid, puid or name. The second
 * covers eviction of the least recently used entries once the cache grows past its limit. The
 * second test resets the static singleton through reflection, while the first uses whatever
 * instance already exists.
 */
package com.elnoren.mobile.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ContactCacheTest {

    private static ContactPersonInfo person(String uid, String puid, String name) {
        ContactPersonInfo person = new ContactPersonInfo();
        person.setUid(uid);
        person.setPuid(puid);
        person.setName(name);
        return person;
    }

    @Test
    public void placeholdersBecomeEntriesAndOnlyPlaceholdersAreRemoved() {
        ContactCache cache = ContactCache.getInstance();
        cache.putPlaceholder("p1");
        assertTrue(cache.isFriendCached("p1"));
        assertNull(cache.get("p1"));
        cache.remove("p1");
        assertFalse(cache.isFriendCached("p1"));
        cache.putPlaceholder("p2");
        // A real entry replaces the placeholder, so isFriendCached turns false for p2 even though
        // a placeholder was put first.
        cache.put(person("p2", "puid2", "name2"));
        assertFalse(cache.isFriendCached("p2"));
        // Putting a placeholder on a uid that has a real entry and then removing it still leaves
        // the real entry readable by uid, puid and name.
        cache.putPlaceholder("p2");
        cache.remove("p2");
        assertEquals("name2", cache.get("p2").getName());
        assertEquals("p2", cache.findByPuid("puid2").getUid());
        assertEquals("p2", cache.findByName("name2").getUid());
    }

    @Test
    public void aboveTheLimitTheLeastRecentlyUsedAreDropped() throws Exception {
        // Clears the singleton so this test counts from an empty cache, untouched by entries an
        // earlier test left behind.
        ReflectionHelpers.setStaticField(ContactCache.class, "instance", null);
        ContactCache cache = ContactCache.getInstance();
        cache.put(person("oldest", null, "oldest"));
        // The short sleeps space out access times, so "oldest" is surely the earliest entry and
        // later steps cannot tie with it.
        Thread.sleep(5);
        for (int i = 0; i < 5998; i++) {
            cache.put(person("filler" + i, null, null));
        }
        Thread.sleep(5);
        // Reading filler0 refreshes its access time, so it is no longer among the oldest when
        // eviction starts.
        cache.get("filler0");
        Thread.sleep(5);
        // That makes 1 + 5998 + 1 = 6000 entries, and "oldest" is still found, so 6000 is within
        // the limit.
        cache.put(person("filler5998", null, null));
        assertNotNull(cache.findByName("oldest"));
        // The 6001st entry overflows the limit and drops "oldest", the least recently used entry;
        // filler0 survives only because it was read.
        cache.put(person("last", null, null));
        assertNull(cache.findByName("oldest"));
        assertNotNull(cache.get("filler0"));
        assertNotNull(cache.get("last"));
    }
}
