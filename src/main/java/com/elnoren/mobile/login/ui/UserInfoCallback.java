/*
 * Writes a contact request's outcome into LoginInfoActivity's text view: on result 1 the message
 * is the ContactPersonInfo the request was built with, shown as three lines; otherwise the error
 * message replaces any text.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;

/**
 * Shows the user's name, phone and email, or the server's error.
 */
class UserInfoCallback extends TaskCallbackAdapter {
    final LoginInfoActivity activity;

    UserInfoCallback(LoginInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg<?> answer = (TMsg<?>) result;
        if (answer.getResult() != 1) {
            activity.infoView.setText(answer.getErrorMsg());
            return;
        }
        ContactPersonInfo person = (ContactPersonInfo) answer.getMsg();
        activity.infoView.setText(person.getName() + "\n电话：" + person.getPhone() + "\n邮箱：" + person.getEmail());
    }
}
