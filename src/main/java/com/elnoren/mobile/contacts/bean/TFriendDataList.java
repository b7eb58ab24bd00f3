/*
 * Adds the mcode field to TDataList's result, error message and list, so the friend-list answer
 * parses into one type.
 */
package com.elnoren.mobile.contacts.bean;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.fanzhou.to.TDataList;

/**
 * The friend-list answer: result 1 with the list and its md5 (mcode), or 2 when the list still
 * has the md5 the app sent.
 */
public class TFriendDataList extends TDataList<ContactPersonInfo> {

    private String mcode;

    public String getMcode() {
        return mcode;
    }
}
