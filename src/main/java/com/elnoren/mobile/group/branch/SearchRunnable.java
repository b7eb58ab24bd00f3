/*
 * Runs twice per search. The first run walks the cached tree, collects the matches and posts
 * itself to the fragment's handler. The second run, on that handler's thread, puts the matches
 * into the fragment's list. The found field marks which run is which, so one instance must not be
 * reused for another search.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.elnoren.mobile.group.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the user's own groups whose name holds the keyword, off the main thread, then shows them
 * with the footer that searches all groups. A keyword that changed meanwhile searches again.
 */
class SearchRunnable implements Runnable {
    final GroupListFragment fragment;
    final Context context;
    final String keyword;
    private List<Group> found;

    SearchRunnable(GroupListFragment fragment, Context context, String keyword) {
        this.fragment = fragment;
        this.context = context;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // found is null only on the first run, which fills it. Matching ignores case by
        // lowercasing both sides with Locale.ROOT, so the keyword "Java" matches "java club".
        if (found == null) {
            found = new ArrayList<Group>();
            collect(GroupManager.getInstance(context).getGroups(), keyword.toLowerCase(Locale.ROOT));
            fragment.handler.post(this);
        } else if (!fragment.isFinishing()) {
            // searching is cleared before the keyword check, so startSearch can begin again if the
            // user typed a new word in the meantime. The stale matches are then dropped.
            fragment.searching = false;
            if (!keyword.equals(fragment.searchKeyword)) {
                fragment.startSearch();
                return;
            }
            // The list contents are replaced wholly, and the no-data tip is hidden whether or not
            // anything matched.
            fragment.groups.clear();
            fragment.groups.addAll(found);
            fragment.adapter.notifyDataSetChanged();
            fragment.noDataTipView.setVisibility(android.view.View.GONE);
            fragment.moreFooter.show();
        }
    }

    private void collect(Group folder, String keyword) {
        // Iterates over a copy of each folder's list. Folders are searched into and are never
        // listed themselves, and groups with no name are skipped.
        for (Group child : new ArrayList<Group>(folder.getList())) {
            if (child.getIsFolder() == 1) {
                collect(child, keyword);
            } else if (child.getName() != null && child.getName().toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(child);
            }
        }
    }
}
