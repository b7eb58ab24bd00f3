/*
 * Parcelable wrapper of a group name; the name is set only when a group is rebuilt from a parcel,
 * as the class has no setter or constructor taking it.
 */
package com.elnoren.mobile.note;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group of notes the user picked, shown in a note list's title.
 */
public class NoteGroup implements Parcelable {

    private String name;

    public static final Parcelable.Creator<NoteGroup> CREATOR = new Parcelable.Creator<NoteGroup>() {
        @Override
        public NoteGroup createFromParcel(Parcel in) {
            NoteGroup group = new NoteGroup();
            group.name = in.readString();
            return group;
        }

        @Override
        public NoteGroup[] newArray(int size) {
            return new NoteGroup[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must write fields in the order createFromParcel reads them; here that is just the name.
        out.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }
}
