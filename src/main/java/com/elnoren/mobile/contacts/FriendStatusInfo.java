/*
 * A Parcelable friend status, built empty and filled through setters. It is parcelled as result,
 * isFriend, isCare and message, in that fixed order.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to a friend-status request: result 1 with isFriend and isCare, or 0 with a message.
 */
public class FriendStatusInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new FriendStatusInfoCreator();

    private int result;
    private boolean isFriend;
    private boolean isCare;
    private String message;

    /**
     * An empty constructor, so the fields can be filled through the setters.
     */
    public FriendStatusInfo() {
    }

    FriendStatusInfo(Parcel source) {
        result = source.readInt();
        // Booleans travel as ints, with 1 for true; any other value reads back as false.
        isFriend = source.readInt() == 1;
        isCare = source.readInt() == 1;
        message = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeInt(isFriend ? 1 : 0);
        dest.writeInt(isCare ? 1 : 0);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public boolean isCare() {
        return isCare;
    }

    public void setIsCare(boolean isCare) {
        this.isCare = isCare;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
