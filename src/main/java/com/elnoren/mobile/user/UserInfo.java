/*
 * Holds the signed-in user's fields as parsed from the server, with accessors for the ones the app
 * reads or fills in. The state value tells whether the user has made anything yet.
 */
package com.elnoren.mobile.user;

/**
 * The signed-in user as the server describes it.
 */
public class UserInfo {

    private String id;
    private String puid;
    private String unitId;
    private String realName;
    private String name;
    private int state;
    private boolean teacher;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /** @return 0 for a user who has made nothing yet, 1 otherwise */
    public int getState() {
        return state;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPuid() {
        return puid;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

}
