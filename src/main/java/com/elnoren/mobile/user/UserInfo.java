package com.elnoren.mobile.user;

/**
 * The signed-in user as the server describes it.
 */
public class UserInfo {

    private String id;
    private String puid;
    private String unitId;

    public String getId() {
        return id;
    }

    public String getPuid() {
        return puid;
    }

    public String getUnitId() {
        return unitId;
    }

}
