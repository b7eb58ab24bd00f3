/*
 * Parcelable node of the group tree. A folder's children sit in list, and each child points back
 * through parent. Callers build both links with setList and setParent, and nothing here keeps them
 * consistent. writeToParcel sends eleven scalar and auth fields, and CREATOR reads them back in
 * the same order. The tree links and the display fields (logo, photos, counts besides members) do
 * not cross a parcel.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A group or a folder of groups (isFolder 1) in the user's group tree. A folder holds its children
 * in list; each child knows its parent. folderId is a folder's own id, a group's folder, or -1 for
 * the root. A parcel carries the fields, not the tree.
 */
public class Group implements Parcelable {

    /** A group's picture. */
    public static class LogoImg {
        /**
         * The picture's thumbnail string, read through getLitimg; it has no setter.
         */
        private String litimg;

        public String getLitimg() {
            return litimg;
        }
    }

    private String id;
    private String bbsid;
    private String name;
    private long folderId;
    private int isFolder;
    private int top;
    private int isCheck;
    private int status_join;
    private int showActivity;
    private int mem_count;
    private int topic_Count;
    private int unreadCount;
    private long lastUpdateTime;
    private String createRealName;
    /**
     * logo_img and logo are separate fields with separate getters; neither one is derived from the
     * other.
     */
    private LogoImg logo_img;
    private String logo;
    private List<String> photoList;
    private GroupAuth groupAuth;
    /**
     * Children of a folder. They are not parcelled, so a group rebuilt by CREATOR has a null list,
     * not an empty one.
     */
    private List<Group> list;
    /**
     * Back-link to the containing folder. It is not parcelled, so a rebuilt group has no parent.
     * Being transient, it is also skipped by serialisers that honour the modifier, which keeps the
     * list-to-parent cycle out of them.
     */
    private transient Group parent;

    /**
     * CREATOR uses this no-argument constructor and then assigns the fields directly.
     */
    public Group() {
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel writes. Adding, removing or moving a field
            // in one method without the other shifts every later read. Fields not read here
            // (showActivity, topic_Count, unreadCount, createRealName, logo, logo_img, photoList,
            // list, parent) come back as 0 or null.
            Group group = new Group();
            group.id = in.readString();
            group.bbsid = in.readString();
            group.name = in.readString();
            group.folderId = in.readLong();
            group.isFolder = in.readInt();
            group.top = in.readInt();
            group.isCheck = in.readInt();
            group.status_join = in.readInt();
            group.mem_count = in.readInt();
            group.lastUpdateTime = in.readLong();
            // A null groupAuth written by writeSerializable reads back as null. The cast fails
            // only if the parcel carries some other Serializable class.
            group.groupAuth = (GroupAuth) in.readSerializable();
            return group;
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(bbsid);
        out.writeString(name);
        out.writeLong(folderId);
        out.writeInt(isFolder);
        out.writeInt(top);
        out.writeInt(isCheck);
        out.writeInt(status_join);
        out.writeInt(mem_count);
        out.writeLong(lastUpdateTime);
        out.writeSerializable(groupAuth);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBbsid() {
        return bbsid;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(int isFolder) {
        this.isFolder = isFolder;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public int getStatus_join() {
        return status_join;
    }

    public void setStatus_join(int status_join) {
        this.status_join = status_join;
    }

    public int getShowActivity() {
        return showActivity;
    }

    public int getMem_count() {
        return mem_count;
    }

    public int getTopic_Count() {
        return topic_Count;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getCreateRealName() {
        return createRealName;
    }

    public String getLogo() {
        return logo;
    }

    public LogoImg getLogo_img() {
        return logo_img;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public GroupAuth getGroupAuth() {
        return groupAuth;
    }

    public void setGroupAuth(GroupAuth groupAuth) {
        this.groupAuth = groupAuth;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this folder's
     * children.
     */
    public List<Group> getList() {
        return list;
    }

    public void setList(List<Group> list) {
        this.list = list;
    }

    public Group getParent() {
        return parent;
    }

    /**
     * Only sets the back-link; it does not add this group to the parent's list.
     */
    public void setParent(Group parent) {
        this.parent = parent;
    }
}
