/*
 * Parcelable video with an id, a title and a url. ResourceUtils reads it from a resource's JSON
 * content, and ResourceOpener hands its url to the player as the Intent data. The Parcel
 * constructor reads the three strings in the same order that writeToParcel writes them.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video on the bookshelf, played from its URL.
 */
public class ResVideo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ResVideoCreator();

    private String id;
    private String title;
    private String url;

    ResVideo(Parcel parcel) {
        id = parcel.readString();
        title = parcel.readString();
        url = parcel.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(url);
    }
}
