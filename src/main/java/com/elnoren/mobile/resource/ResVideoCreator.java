/*
 * Rebuilds ResVideo objects from a Parcel through the ResVideo(Parcel) constructor; the raw
 * Parcelable.Creator methods delegate to typed helpers, and newArray returns an all-null ResVideo
 * array.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResVideoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseVideo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public ResVideo parseVideo(Parcel parcel) {
        return new ResVideo(parcel);
    }

    public ResVideo[] createArray(int i) {
        return new ResVideo[i];
    }

}
