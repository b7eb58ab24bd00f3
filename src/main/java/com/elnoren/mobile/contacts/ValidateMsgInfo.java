/*
 * A Parcelable trio of uid, name and message. It has no setters, so it does not change after
 * construction.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend request's validation message: who sent it and what it says.
 */
public class ValidateMsgInfo implements Parcelable {

    public static final Parcelable.Creator<ValidateMsgInfo> CREATOR = new ValidateMsgInfoCreator();

    private String uid;
    private String name;
    private String message;

    public ValidateMsgInfo(String uid, String name, String message) {
        this.uid = uid;
        this.name = name;
        this.message = message;
    }

    /**
     * Reads uid, name, then message, the order in which writeToParcel writes them. Adding a field
     * means changing both methods together.
     */
    ValidateMsgInfo(Parcel source) {
        uid = source.readString();
        name = source.readString();
        message = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
