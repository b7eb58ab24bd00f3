/*
 * Rebuilds ResTopic objects from a Parcel through the ResTopic(Parcel) constructor; the raw
 * Parcelable.Creator methods delegate to typed helpers, and newArray returns an all-null ResTopic
 * array.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResTopicCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseTopic(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    public ResTopic parseTopic(Parcel parcel) {
        return new ResTopic(parcel);
    }

    public ResTopic[] createArray(int i) {
        return new ResTopic[i];
    }

}
