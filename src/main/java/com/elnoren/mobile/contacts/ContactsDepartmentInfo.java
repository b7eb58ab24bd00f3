/*
 * A read-only bean. DepartmentStore keys rows by id together with cata, so the same id can be
 * stored once as the unit's and once as private.
 */
package com.elnoren.mobile.contacts;

/**
 * A department of the address book; cata 1 for the unit's, 4 for a private one.
 */
public class ContactsDepartmentInfo {

    private String id;
    private String name;
    private String pid;
    private int cata;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public int getCata() {
        return cata;
    }
}
