/*
 * A Parcelable pair of uid and note count.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How many notes a friend has.
 */
public class FriendNoteInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new FriendNoteInfoCreator();

    private String uid;
    private int noteCount;

    /**
     * The only constructor reads a Parcel. It must read in the order writeToParcel writes: uid,
     * then noteCount.
     */
    FriendNoteInfo(Parcel source) {
        uid = source.readString();
        noteCount = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeInt(noteCount);
    }

    @Override
    public int describeContents() {
        // There are no file descriptors inside, so this returns 0.
        return 0;
    }

    public String getUid() {
        return uid;
    }

    public int getNoteCount() {
        return noteCount;
    }
}
