/*
 * Sorts contact persons by insert time, newest first.
 */
package com.elnoren.mobile.contacts;

import java.util.Comparator;

class InsertTimeComparator implements Comparator<ContactPersonInfo> {
    final FriendManager owner;

    InsertTimeComparator(FriendManager friendManager) {
        owner = friendManager;
    }

    @Override
    public int compare(ContactPersonInfo p1, ContactPersonInfo p2) {
        return compareInsertTime(p1, p2);
    }

    public int compareInsertTime(ContactPersonInfo p1, ContactPersonInfo p2) {
        // Descending: insert times 500 vs 200 give -1, putting the newer one first; equal times
        // give 0.
        return p1.getInsertTime() == p2.getInsertTime() ? 0 : p1.getInsertTime() < p2.getInsertTime() ? 1 : -1;
    }
}
