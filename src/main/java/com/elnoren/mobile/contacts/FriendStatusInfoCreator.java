/*
 * Parcelable creator for FriendStatusInfo: reading a parcel calls the FriendStatusInfo(Parcel)
 * constructor, and array requests return a FriendStatusInfo array of the given size.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendStatusInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {

        return createStatusInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newStatusInfoArray(size);
    }

    public FriendStatusInfo[] newStatusInfoArray(int size) {
        return new FriendStatusInfo[size];
    }

    public FriendStatusInfo createStatusInfo(Parcel source) {
        FriendStatusInfo info = new FriendStatusInfo(source);

        return info;
    }
}
