/*
 * Completes CourseManager.refreshCourses: on failure it passes the server's error, or a fixed
 * fallback text when that is null, to notifyRefreshError; on success it replaces the signed-in
 * user's stored courses with the fetched list.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TDataList;

/**
 * Stores the courses the server answered in place of the stored ones (keeping the user's order)
 * and reports them, or reports the server's error.
 */
class CourseFetchCallback extends TaskCallbackAdapter {
    final CourseManager owner;
    final Context context;

    CourseFetchCallback(CourseManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        TDataList<Resource> answer = (TDataList<Resource>) result;
        if (answer.getResult() != 1) {
            owner.notifyRefreshError(answer.getErrorMsg() == null ? "课程加载失败" : answer.getErrorMsg());
            return;
        }
        String uid = AccountManager.getInstance(context).getCurrentUser().getId();
        ResourceDao.getInstance(context).replace(uid, ResourceCategory.COURSE_TYPE, answer.getData().getList());
        // Reports the courses read back from ResourceDao rather than the fetched list, so
        // callbacks see exactly what getStoredCourses returns.
        owner.notifyRefreshed(owner.getStoredCourses(context));
    }
}
