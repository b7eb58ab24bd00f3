/*
 * Parcelable creator that rebuilds SelPersonInfo objects from a Parcel through their Parcel
 * constructor and allocates typed arrays of them.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class SelPersonInfoCreator implements Parcelable.Creator<SelPersonInfo> {

    @Override
    public SelPersonInfo createFromParcel(Parcel source) {
        return new SelPersonInfo(source);
    }

    @Override
    public SelPersonInfo[] newArray(int size) {
        return new SelPersonInfo[size];
    }
}
