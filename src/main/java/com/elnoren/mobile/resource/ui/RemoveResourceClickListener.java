/*
 * Removes one resource after confirmation. It closes the list's menu, drops the entry from items
 * and from the local store, and redraws the list. It then tells the remove listener whether the
 * current user created the resource, stamps the update and sync times, refreshes resources and
 * removes the matching recent item.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.fanya.common.UserHelper;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.rss.prefs.RssPreferences;

class RemoveResourceClickListener implements DialogInterface.OnClickListener {

    final MyAndFriendsSubDataFragment.ResourceItemHandler parent;
    final int position;
    final Resource resource;

    RemoveResourceClickListener(MyAndFriendsSubDataFragment.ResourceItemHandler parent, int position, Resource resource) {
        this.parent = parent;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.listView.closeMenu();
        // The entry is read before it is removed because removeRecentItem at the end needs its
        // cataid and key.
        Resource removedResource = parent.fragment.items.get(position);
        parent.fragment.items.remove(position);
        ResourceDao.getInstance(parent.fragment.context).delete(
                resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid());
        parent.fragment.adapter.notifyDataSetChanged();
        if (parent.fragment.removeListener != null) {
            // The flag is true only when the creator id parsed from the content equals the current
            // uid. A null creator id gives false.
            parent.fragment.removeListener.onRemoved(resource,
                    ResourceUtils.parseCreatorId(resource.getContent()) == null ? false
                            : ResourceUtils.parseCreatorId(resource.getContent()).equals(
                            UserHelper.getUid(parent.fragment.context)));
        }
        RssPreferences.saveUpdateTime(parent.fragment.context, System.currentTimeMillis());
        RssPreferences.saveSyncTime(parent.fragment.context, System.currentTimeMillis());
        parent.fragment.refreshResources();
        parent.fragment.removeRecentItem(removedResource.getCataid(), removedResource.getKey());
    }

}
