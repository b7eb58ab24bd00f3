/*
 * Parcelable creator that rebuilds ValidateMsgInfo objects from a Parcel through their Parcel
 * constructor and allocates typed arrays of them.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class ValidateMsgInfoCreator implements Parcelable.Creator<ValidateMsgInfo> {

	@Override
	public ValidateMsgInfo createFromParcel(Parcel source) {
		return new ValidateMsgInfo(source);
	}

	@Override
	public ValidateMsgInfo[] newArray(int size) {
		return new ValidateMsgInfo[size];
	}
}
