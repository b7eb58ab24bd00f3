/*
 * A task callback that writes the answered count into a ViewMoocPetal; msg must be an Integer when
 * the result is 1, and any other result leaves the view unchanged.
 */
package com.elnoren.fanya.flower;

import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;

/**
 * Shows the flower count the server answered.
 */
public class FlowerCountCallback extends TaskCallbackAdapter {
    final ViewMoocPetal view;

    public FlowerCountCallback(ViewMoocPetal view) {
        this.view = view;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg<?> answer = (TMsg<?>) result;
        if (answer.getResult() == 1) {
            view.setFlowerCount((Integer) answer.getMsg());
        }
    }
}
