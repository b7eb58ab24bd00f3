/*
 * Serializable, write-only description of a reward target. Every field has a setter and none has a
 * getter, so its values can leave only through whatever serializes the object.
 */
package com.elnoren.mobile.group.bean;

import java.io.Serializable;

/**
 * What a reward is for, as the reward page reads it.
 */
public class RewardUserResBean implements Serializable {

    private int appid;
    private String name;
    /**
     * name2 and sid2 are separate fields from name and sid, each set on its own.
     */
    private String name2;
    /**
     * The name is spelled this way in the field and in its setter, and both must stay in step.
     */
    private String discription;
    private int stype;
    private String sid;
    private String sid2;

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSid2(String sid2) {
        this.sid2 = sid2;
    }
}
