/*
 * Background task that replaces the stored organisation departments and then downloads
 * organisation contacts page by page, tagging each with cata 1 before storing them. The caller's
 * callback gets onPreExecute before the work and, afterwards, the result of the last contact page
 * fetched.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsgList;

import java.util.List;

class DepartmentSyncTask extends AsyncTask<Void, Void, Object> {
    final TaskCallback callback;
    final ContactRepository owner;

    DepartmentSyncTask(ContactRepository contactRepository, TaskCallback callback) {
        owner = contactRepository;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... args) {
        return fetchAll(args);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    protected Object fetchAll(Void... args) {
        TMsgList<ContactsDepartmentInfo> tmsgDepartmentList = null;
        String requestUrl = ApiUrls.getDepartmentsUrl(owner.context);
        JsonFetcher departmentFetcher = new JsonFetcher(owner.context);
        tmsgDepartmentList = departmentFetcher.fetchList(requestUrl, ContactsDepartmentInfo.class);
        // JsonFetcher never returns null, so no null guard is needed; a non-1 result keeps the
        // stored departments and the contacts are still fetched.
        if (tmsgDepartmentList.getResult() == 1) {
            List<ContactsDepartmentInfo> departments = tmsgDepartmentList.getMsg();
            if (departments != null) {
                owner.departmentStore.clearDepartments();
                owner.departmentStore.insertAll(departments);
            }
        }

        TMsgList<ContactPersonInfo> tmsgPersonList = null;
        JsonFetcher personFetcher = new JsonFetcher(owner.context);
        // Pages are numbered from 1 and the loop ends only through a break: a failed fetch, a null
        // list, or a page shorter than pageSize.
        for (int i = 1; i > 0; i++) {
            String url = ApiUrls.getContactsUrl(owner.context, i, owner.pageSize);
            tmsgPersonList = personFetcher.fetchList(url, ContactPersonInfo.class);
            if (tmsgPersonList.getResult() != 1) {
                break;// 取失败
            }

            List<ContactPersonInfo> persons = tmsgPersonList.getMsg();
            if (persons == null) {
                break;// 已无更多记录
            }
            for (ContactPersonInfo p : persons) {
                p.setCata(1);
            }
            // Clearing waits until page 1 has arrived, so a failed first request keeps the old
            // contacts instead of leaving the table empty.
            if (i == 1) {
                owner.personStore.clearContacts();// 清空DB通讯录数据
            }
            owner.personStore.insertAll(persons);// 持久化当前页

            // With pageSize 1000, pages of 1000, 1000 and 350 contacts are fetched and stored,
            // then the loop stops; a last page of exactly 1000 causes one more request.
            if (persons.size() != owner.pageSize) {
                break;// 不足一页，说明列表已结束，不需要继续取下一页
            }
        }

        // Holds the last page's result, which can be a failure even after earlier pages were
        // stored.
        return tmsgPersonList;
    }

    @Override
    protected void onPostExecute(Object tmsgList) {
        System.gc();
        System.runFinalization();

        if (callback != null) {
            callback.onPostExecute(tmsgList);
        }

    }
}
