/*
 * Parcelable web page holding only a title and a url, with no id. ResourceUtils reads it from JSON
 * content, and ResourceOpener passes both values to the web viewer. Parcel reads and writes follow
 * the same title-then-url order.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A web page on the bookshelf.
 */
public class ResWeb implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ResWebCreator();

    private String title;
    private String url;

    ResWeb(Parcel parcel) {
        title = parcel.readString();
        url = parcel.readString();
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
        parcel.writeString(title);
        parcel.writeString(url);
    }
}
