/*
 * A Parcelable uid and name of a picked person. writeToParcel and the Parcel constructor share one
 * order, uid then name, and must stay in step.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person picked from the contacts, handed between screens.
 */
public class SelPersonInfo implements Parcelable {

    /**
     * The typed creator lets readers get a SelPersonInfo without a cast.
     */
    public static final Parcelable.Creator<SelPersonInfo> CREATOR = new SelPersonInfoCreator();

    private String uid;
    private String name;

    public SelPersonInfo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    SelPersonInfo(Parcel source) {
        uid = source.readString();
        name = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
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
}
