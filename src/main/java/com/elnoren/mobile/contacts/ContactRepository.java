/*
 * Starts contact synchronisation against the server and stores the results through the department
 * and person stores. refresh launches two background tasks on a shared pool of three threads, one
 * for the organisation's departments and contacts and one for the private ones, so they can run at
 * the same time; only the second reports to the caller's callback. fetchPersonsByUids loads
 * selected contacts and hands the reply to PersonsFetchCallback for storing.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.dao.DepartmentStore;
import com.elnoren.mobile.contacts.dao.PersonStore;
import com.fanzhou.task.JsonListTask;
import com.fanzhou.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ContactRepository {
    Context context;
    DepartmentStore departmentStore;
    PersonStore personStore;
    /**
     * Number of contacts requested per page by both sync tasks; a page shorter than this ends
     * their paging loop.
     */
    int pageSize = 1000;

    /**
     * Static, so every repository instance queues its sync tasks on the same three threads.
     */
    private static Executor executor = Executors.newFixedThreadPool(3);

    public ContactRepository(Context context) {
        this.context = context;
        departmentStore = DepartmentStore.getInstance(context);
        personStore = PersonStore.getInstance(context);
    }

    /**
     * Triggers a full refresh, with no callback, only when the person store returns null or an
     * empty list.
     */
    public void refreshIfEmpty() {
        List<ContactPersonInfo> persons = personStore.getAll();
        if (persons == null || persons.isEmpty()) {
            refresh(null);
        }
    }

    public void refresh(TaskCallback callback) {
        fetchDepartments(null);
        fetchPersons(callback);
    }

    public void fetchDepartments(TaskCallback callback) {
        DepartmentSyncTask task = new DepartmentSyncTask(this, callback);
        task.executeOnExecutor(executor);
    }

    public void fetchPersons(TaskCallback callback) {
        PersonSyncTask task = new PersonSyncTask(this, callback);
        task.executeOnExecutor(executor);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> castList(List<Object> list) {
        List<T> newList = null;
        if (list == null) {
            return newList;
        }
        newList = new ArrayList<T>();
        for (Object o : list) {
            newList.add((T) o);
        }
        return newList;
    }

    public void fetchPersonsByUids(List<String> uids, TaskCallback callback) {
        // A null or empty uid list sends no request and never calls the callback.
        if (uids == null || uids.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String uid : uids) {
            sb.append(uid).append(",");
        }
        // The joined string ends in a comma, e.g. ["7", "9"] gives "7,9,".
        String suid = sb.toString();
        if (!suid.endsWith(",")) {
            suid += ",";
        }
        String url = ApiUrls.getContactsByUidUrl();
        ArrayList list = ApiUrls.buildParams(new String[]{"uid"}, new Object[]{suid});
        JsonListTask<ContactPersonInfo> task = new JsonListTask<ContactPersonInfo>(context, url, list, ContactPersonInfo.class,
                new PersonsFetchCallback(this, callback));
        task.execute(new String[]{});
    }
}
