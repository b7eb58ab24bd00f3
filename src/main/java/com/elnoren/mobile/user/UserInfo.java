package com.elnoren.mobile.user;

/**
 * The signed-in user as the server describes it.
 */
public class UserInfo {

    private String id;
    private String puid;
    private String unitId;
    private String realName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
