/*
 * Keeps one in-memory map from uid to cache entries, where an entry either holds a
 * ContactPersonInfo or is a placeholder that marks the uid without info. Writes and lookups lock
 * on the map itself; the lookups by puid and by name copy the values under that lock and scan the
 * copy outside it. Each get refreshes an entry's access time, and inserts trim the map by dropping
 * the least recently accessed entries once it grows past its limit.
 */
package com.elnoren.mobile.contacts;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactCache {
    /**
     * Keyed by uid; also the lock object for every synchronized block in the class.
     */
    private Map<String, CacheEntry> entries;

    private static ContactCache instance;

    /**
     * Created lazily on first call; every caller shares this one cache.
     */
    public static ContactCache getInstance() {
        if (instance == null) {
            instance = new ContactCache();
        }
        return instance;
    }

    private ContactCache() {
        entries = new HashMap<String, CacheEntry>();
    }

    class CacheEntry {
        private String uid;
        private ContactPersonInfo info;
        private long accessTime;
        // 0: holds contact info, 1: placeholder without info
        private int status;

        private CacheEntry() {
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public ContactPersonInfo getInfo() {
            return info;
        }

        public void setInfo(ContactPersonInfo info) {
            this.info = info;
        }

        public long getAccessTime() {
            return accessTime;
        }

        public void setAccessTime(long accessTime) {
            this.accessTime = accessTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Inserts or replaces the info for its uid, turning an existing placeholder into a full entry
     * with status 0 and stamping the current time. Null info is ignored.
     */
    public void put(ContactPersonInfo info) {
        if (info != null) {
            synchronized (entries) {
                CacheEntry entry = entries.get(info.getUid());
                if (entry == null) {
                    entry = new CacheEntry();
                    entry.setUid(info.getUid());
                }
                entry.setInfo(info);
                entry.setAccessTime(System.currentTimeMillis());
                entry.setStatus(0);
                entries.put(info.getUid(), entry);
                evictOldest();
            }
        }
    }

    /**
     * Adds a status 1 entry only when the uid is absent, so an existing full entry keeps its info
     * and time; empty or null uids are ignored.
     */
    public void putPlaceholder(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            synchronized (entries) {
                CacheEntry entry = entries.get(uid);
                if (entry == null) {
                    entry = new CacheEntry();
                    entry.setUid(uid);
                    entry.setAccessTime(System.currentTimeMillis());
                    entry.setStatus(1);
                    entries.put(uid, entry);
                    evictOldest();
                }
            }
        }
    }

    /**
     * Only entries without info, that is placeholders, are removed; a uid whose entry holds
     * contact info stays cached.
     */
    public void remove(String uid) {
        CacheEntry info;
        synchronized (entries) {
            info = entries.get(uid);
        }
        if (info != null) {
            synchronized (entries) {
                if (info.getInfo() == null) {
                    entries.remove(uid);
                }
            }
        }
    }

    /**
     * Returns null for an empty uid, an unknown uid or a placeholder; a hit on any entry refreshes
     * its access time, which keeps it out of the next eviction.
     */
    public ContactPersonInfo get(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        CacheEntry entry;
        synchronized (entries) {
            entry = entries.get(uid);
        }
        if (entry != null) {
            entry.setAccessTime(System.currentTimeMillis());
            return entry.getInfo();
        }
        return null;
    }

    /**
     * True only when the uid's entry is a placeholder with status 1; full entries and unknown uids
     * give false.
     */
    public boolean isFriendCached(String uid) {
        CacheEntry entry;
        synchronized (entries) {
            entry = entries.get(uid);
        }
        if (entry != null) {
            return entry.getStatus() == 1;
        }
        return false;
    }

    /**
     * Returns the first entry whose info has this puid; with several matches, which one is
     * returned depends on HashMap iteration order.
     */
    public ContactPersonInfo findByPuid(String puid) {
        if (!TextUtils.isEmpty(puid)) {
            Collection<CacheEntry> allEntries = entries.values();
            List<CacheEntry> list;
            synchronized (entries) {
                list = new ArrayList<CacheEntry>(allEntries);
            }
            for (CacheEntry entry : list) {
                ContactPersonInfo info = entry.getInfo();
                if (info != null && puid.equals(info.getPuid())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Same snapshot-and-scan as findByPuid, matching the exact name; null for an empty name or no
     * match.
     */
    public ContactPersonInfo findByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            Collection<CacheEntry> allEntries = entries.values();
            List<CacheEntry> list;
            synchronized (entries) {
                list = new ArrayList<CacheEntry>(allEntries);
            }
            for (CacheEntry entry : list) {
                ContactPersonInfo info = entry.getInfo();
                if (info != null && name.equals(info.getName())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Acts only when the map holds more than 6000 entries, and then removes the 4000 least
     * recently accessed ones: with 6001 entries, 2001 remain.
     */
    private void evictOldest() {
        final int maxSize = 6000;
        final int diffSize = 4000;
        if (entries.size() > maxSize) {
            synchronized (entries) {
                List<CacheEntry> list = new ArrayList<CacheEntry>(entries.values());
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                // Oldest access time first, so the first diffSize items of the list are the ones
                // removed.
                Collections.sort(list, new AccessTimeComparator(this));
                for (int i = 0; i < diffSize; i++) {
                    CacheEntry entry = list.get(i);
                    entries.remove(entry.getUid());
                }
            }
        }
    }

    /**
     * Above 5000 entries it trims only if the oldest access is more than ten minutes old, and
     * returns whether that check passed; since evictOldest itself acts only above 6000 entries, a
     * count from 5001 to 6000 can return true with nothing removed. At 5000 entries or fewer it
     * returns true without trimming.
     */
    public boolean needsEviction() {
        final int thresholdRecords = 5000;
        long duration10Minutes = 600000;

        if (entries.size() > thresholdRecords) {
            long oldestAccessTime = getOldestAccessTime();
            boolean needToClear = System.currentTimeMillis() - oldestAccessTime > duration10Minutes;
            if (needToClear) {
                evictOldest();
            }
            return needToClear;
        }
        return true;
    }

    /**
     * Returns 0 for an empty map, otherwise the smallest access time found by a linear scan.
     */
    public long getOldestAccessTime() {
        long oldest = 0;

        if (entries.isEmpty()) {
            return oldest;
        }

        List<CacheEntry> list = new ArrayList<CacheEntry>(entries.values());
        oldest = list.get(0).getAccessTime();
        for (int i = 1; i < list.size(); i++) {
            CacheEntry ce = list.get(i);
            if (oldest > ce.getAccessTime()) {
                oldest = ce.getAccessTime();
            }
        }
        return oldest;
    }
}
