/*
 * Sorts contact persons by attention time, newest first.
 */
package com.elnoren.mobile.contacts;

import java.util.Comparator;

class AttentionTimeComparator implements Comparator<ContactPersonInfo> {
    final FriendManager owner;

    AttentionTimeComparator(FriendManager friendManager) {
        owner = friendManager;
    }

    @Override
    public int compare(ContactPersonInfo p1, ContactPersonInfo p2) {
        return compareAttentionTime(p1, p2);
    }

    public int compareAttentionTime(ContactPersonInfo p1, ContactPersonInfo p2) {
        // Descending order: attention times 300 vs 100 give -1, so the later one comes first;
        // equal times give 0.
        return p1.getAttentionTime() == p2.getAttentionTime() ? 0 : p1.getAttentionTime() < p2.getAttentionTime() ? 1 : -1;
    }
}
