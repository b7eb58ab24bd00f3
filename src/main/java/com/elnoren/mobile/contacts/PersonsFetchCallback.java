/*
 * Stores contacts fetched by uid, tagged with cata 8, when the reply's result is 1 and its list is
 * non-empty, then forwards the reply to the caller's callback.
 */
package com.elnoren.mobile.contacts;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsgList;

import java.util.List;

class PersonsFetchCallback extends TaskCallbackAdapter {
    final ContactRepository owner;
    final TaskCallback callback;


    PersonsFetchCallback(ContactRepository contactRepository, TaskCallback callback) {
        owner = contactRepository;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result skips both storing and the caller's callback, so the caller gets no notice
        // in that case.
        if (result != null) {
            TMsgList<ContactPersonInfo> tmsgList = (TMsgList<ContactPersonInfo>) result;

            if (tmsgList.getResult() == 1) {
                List<ContactPersonInfo> list = tmsgList.getMsg();
                if (list != null && !list.isEmpty()) {
                    for (ContactPersonInfo o : list) {
                        o.setCata(8);
                    }

                    owner.personStore.insertAll(list);
                }
            }

            // Failed or empty replies are still forwarded unchanged, so the caller can inspect
            // getResult itself.
            if (callback != null) {
                callback.onPostExecute(result);
            }
        }
    }

}
