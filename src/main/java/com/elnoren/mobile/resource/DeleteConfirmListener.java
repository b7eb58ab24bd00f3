/*
 * Carries out a confirmed course deletion: the row leaves the list and local storage at once, then
 * a server delete request runs in the background with its result ignored.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.rss.RequestTask;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final CourseListFragment owner;
    final int position;
    final Resource resource;

    DeleteConfirmListener(CourseListFragment owner, int position, Resource resource) {
        this.owner = owner;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.courseListView.closeOpenedItems();
        // Removes by index, so position must be the courses index of resource; the adapter is
        // notified after the DAO delete, so the screen updates before the server answers.
        owner.courses.remove(position);
        ResourceDao.getInstance(owner.activity).delete(owner.userInfo.getId(), ResourceCategory.COURSE_TYPE, resource.getKey());
        owner.courseAdapter.notifyDataSetChanged();
        RequestTask task = new RequestTask();
        task.setTaskListener(new EmptyTaskCallback(this));
        String url = ApiUrls.getDeleteResourceUrl(resource.getOwner(), resource.getKey(), resource.getCataid());
        task.execute(new String[]{url});
    }
}
