/*
 * Parcelable creator for FriendNoteInfo: reading a parcel calls the FriendNoteInfo(Parcel)
 * constructor, and array requests return a FriendNoteInfo array of the given size.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendNoteInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {

        return createNoteInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newNoteInfoArray(size);
    }

    public FriendNoteInfo[] newNoteInfoArray(int size) {
        return new FriendNoteInfo[size];
    }

    public FriendNoteInfo createNoteInfo(Parcel source) {
        FriendNoteInfo info = new FriendNoteInfo(source);

        return info;
    }
}
