/*
 * Carries a group's id and bbsId across intents as a Parcelable. The creator and writeToParcel
 * must keep the same field order.
 */
package com.elnoren.mobile.group.branch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group's ids, handed between screens.
 */
public class GroupId implements Parcelable {

    private String id;
    private String bbsId;

    public GroupId() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, then bbsId. Changing one order
     * without the other would swap the two values.
     */
    public static final Parcelable.Creator<GroupId> CREATOR = new Parcelable.Creator<GroupId>() {
        @Override
        public GroupId createFromParcel(Parcel in) {
            GroupId groupId = new GroupId();
            groupId.id = in.readString();
            groupId.bbsId = in.readString();
            return groupId;
        }

        @Override
        public GroupId[] newArray(int size) {
            return new GroupId[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(bbsId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }
}
