/*
 * Orders ContactCache entries by last access time so the cache can sort its entries and drop the
 * least recently used ones first.
 */
package com.elnoren.mobile.contacts;

import java.util.Comparator;

class AccessTimeComparator implements Comparator<ContactCache.CacheEntry> {
    final ContactCache owner;

    AccessTimeComparator(ContactCache contactCache) {
        owner = contactCache;
    }

    @Override
    public int compare(ContactCache.CacheEntry p1, ContactCache.CacheEntry p2) {
        // Delegates to compareAccessTime, which callers can also use directly without going
        // through the Comparator interface.
        return compareAccessTime(p1, p2);
    }

    /**
     * Ascending by access time, oldest first, as evictOldest needs. E.g. 100 vs 300 gives -1.
     */
    public int compareAccessTime(ContactCache.CacheEntry p1, ContactCache.CacheEntry p2) {
        return Long.compare(p1.getAccessTime(), p2.getAccessTime());
    }
}
