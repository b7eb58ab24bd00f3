/*
 * Background task that replaces the stored private departments and then downloads private contacts
 * page by page, tagging each with cata 4 before storing them. It follows the same flow as the
 * organisation sync but uses the private endpoints and the private clear methods, so clearing one
 * set leaves the other in place.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsgList;

import java.util.List;

class PersonSyncTask extends AsyncTask<Void, Void, Object> {
    final TaskCallback callback;
    final ContactRepository owner;

    PersonSyncTask(ContactRepository contactRepository, TaskCallback callback) {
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
        String requestUrl = ApiUrls.getPrivateDepartmentsUrl(owner.context);
        JsonFetcher departmentFetcher = new JsonFetcher(owner.context);
        tmsgDepartmentList = departmentFetcher.fetchList(requestUrl, ContactsDepartmentInfo.class);
        // A failed department fetch leaves the stored private departments untouched and the
        // contacts are still fetched.
        if (tmsgDepartmentList.getResult() == 1) {
            List<ContactsDepartmentInfo> departments = tmsgDepartmentList.getMsg();
            if (departments != null) {
                owner.departmentStore.clearPrivateDepartments();
                owner.departmentStore.insertAll(departments);
            }
        }

        TMsgList<ContactPersonInfo> tmsgPersonList = null;
        JsonFetcher personFetcher = new JsonFetcher(owner.context);
        // Pages run from 1 until a break: a failed fetch, a null list, or a page with fewer
        // entries than pageSize.
        for (int i = 1; i > 0; i++) {
            String url = ApiUrls.getPrivateContactsUrl(owner.context, i, owner.pageSize);
            tmsgPersonList = personFetcher.fetchList(url, ContactPersonInfo.class);
            if (tmsgPersonList.getResult() != 1) {
                break;// 取失败
            }

            List<ContactPersonInfo> persons = tmsgPersonList.getMsg();
            if (persons == null) {
                break;// 已无更多记录
            }
            for (ContactPersonInfo p : persons) {
                p.setCata(4);
            }
            // Private contacts are cleared only after page 1 succeeded, so a failed first request
            // keeps the previous rows.
            if (i == 1) {
                owner.personStore.clearPrivateContacts();// 清空DB私有部门数据
            }
            owner.personStore.insertAll(persons);// 持久化到DB

            // With pageSize 1000, pages of 1000 and 20 stop after the second; exactly 1000 on a
            // page triggers another request.
            if (persons.size() != owner.pageSize) {
                break;// 不足一页，说明列表已结束，不需要继续取下一页
            }
        }

        // The last page's result, never null because at least one page is always requested.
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
