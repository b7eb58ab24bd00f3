/*
 * Deletes one resource after confirmation. It closes the list's open menu, removes the entry from
 * the fragment's items and from the local resource store, redraws the list and notifies the remove
 * listener. It then clears the chat conversations of every class the resource contains and posts a
 * ConversationClearEvent. Finally it stamps the update and sync times with the current time and
 * refreshes the fragment's resources.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.chat.event.ConversationClearEvent;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.rss.prefs.RssPreferences;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class DeleteResourceClickListener implements DialogInterface.OnClickListener {

    final MyAndFriendsSubDataFragment.ResourceItemHandler parent;
    final int position;
    final Resource resource;

    DeleteResourceClickListener(MyAndFriendsSubDataFragment.ResourceItemHandler parent, int position, Resource resource) {
        this.parent = parent;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.listView.closeMenu();
        // The position must still index this resource in items, while the store delete below uses
        // the captured resource's own owner, unit id, key and cataid.
        parent.fragment.items.remove(position);
        ResourceDao.getInstance(parent.fragment.context).delete(
                resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid());
        parent.fragment.adapter.notifyDataSetChanged();
        if (parent.fragment.removeListener != null) {
            // Every deletion through this path passes false as the second argument.
            parent.fragment.removeListener.onRemoved(resource, false);
        }
        List<Clazz> clazzList = new ArrayList<>();
        // parseContent gives either a single Clazz or a Course whose clazzList may be null. Any
        // other result leaves the list empty, so no conversation is cleared.
        Object data = ResourceUtils.parseContent(resource);
        if (data instanceof Clazz) {
            clazzList.add((Clazz) data);
        } else if (data instanceof Course) {
            Course course = (Course) data;
            if (course.clazzList != null) {
                clazzList.addAll(course.clazzList);
            }
        }
        for (Clazz clazz : clazzList) {
            // getConversation can return null for a chatid that has no conversation, and those
            // classes are skipped.
            EMConversation conversation = EMChatManager.getInstance().getConversation(clazz.chatid);
            if (conversation != null) {
                conversation.clear();
            }
        }
        EventBus.getDefault().post(new ConversationClearEvent());
        RssPreferences.saveUpdateTime(parent.fragment.context, System.currentTimeMillis());
        RssPreferences.saveSyncTime(parent.fragment.context, System.currentTimeMillis());
        parent.fragment.refreshResources();
    }

}
