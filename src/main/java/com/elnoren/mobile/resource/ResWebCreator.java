/*
 * Rebuilds ResWeb objects from a Parcel through the ResWeb(Parcel) constructor; the raw
 * Parcelable.Creator methods delegate to typed helpers, and newArray returns an all-null ResWeb
 * array.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResWebCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseWeb(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public ResWeb parseWeb(Parcel parcel) {
        return new ResWeb(parcel);
    }

    public ResWeb[] createArray(int i) {
        return new ResWeb[i];
    }

}
