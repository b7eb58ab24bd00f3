/*
 * Parcelable note carrying an id and a title. The Parcel constructor reads the two strings in the
 * same order that writeToParcel writes them, so adding a field means changing both places in step,
 * or the values would shift.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A note on the bookshelf.
 */
public class ResNote implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ResNoteCreator();

    private String id;
    private String title;

    ResNote(Parcel parcel) {
        id = parcel.readString();
        title = parcel.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(title);
    }
}
