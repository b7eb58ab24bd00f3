/*
 * Each loadUserFlowers call starts a DataListRequestTask and returns at once; when the task
 * completes, the result code picks the path. With result 1 the manager marks itself enabled, hands
 * the list to that call's callback and, if a change listener is set, reports a count. Otherwise
 * the callback gets the error message and the listener is asked to retry. enabled is never reset
 * here, so one success keeps it true.
 */
package com.elnoren.mobile.resource.flower;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.task.DataListRequestTask;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TDataList;

import java.util.List;

/**
 * Loads the signed-in user's flowers: the callback of each load hears the list or the error, and
 * the change listener the count or that a retry may be wanted.
 */
public class FlowerManager {

    public interface FlowerCallback {
        void onFlowerListLoaded(List<UserFlower> flowers);

        void onFlowerError(String cause);
    }

    public interface FlowerChangeListener {
        void onFlowerCountChanged(int count);

        void onFlowerRetry();
    }

    private FlowerChangeListener changeListener;
    private boolean enabled;

    /** @return whether the user's flowers have been loaded, so that they can be shown */
    public boolean isEnabled() {
        return enabled;
    }

    public void setChangeListener(FlowerChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void loadUserFlowers(Context context, final FlowerCallback callback) {
        new DataListRequestTask<UserFlower>(context, ApiUrls.getUserFlowersUrl(), UserFlower.class, new TaskCallbackAdapter() {
            @Override
            @SuppressWarnings("unchecked")
            public void onPostExecute(Object result) {
                TDataList<UserFlower> answer = (TDataList<UserFlower>) result;
                if (answer.getResult() == 1) {
                    List<UserFlower> flowers = answer.getData().getList();
                    enabled = true;
                    callback.onFlowerListLoaded(flowers);
                    if (changeListener != null) {
                        // The count is the first flower's count, not the size of the list: an
                        // empty list reports 0, and a list whose first item holds a count of 5
                        // reports 5.
                        changeListener.onFlowerCountChanged(flowers.isEmpty() ? 0 : flowers.get(0).getCount());
                    }
                } else {
                    callback.onFlowerError(answer.getErrorMsg());
                    if (changeListener != null) {
                        changeListener.onFlowerRetry();
                    }
                }
            }
        }).execute();
    }
}
