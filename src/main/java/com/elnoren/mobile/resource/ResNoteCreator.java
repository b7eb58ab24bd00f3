/*
 * Rebuilds ResNote objects from a Parcel through the ResNote(Parcel) constructor; the raw
 * Parcelable.Creator methods delegate to typed helpers, and newArray returns an all-null ResNote
 * array.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResNoteCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseNote(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public ResNote parseNote(Parcel parcel) {
        return new ResNote(parcel);
    }

    public ResNote[] createArray(int i) {
        return new ResNote[i];
    }

}
