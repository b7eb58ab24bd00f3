/*
 * A plain bean for a person. PersonStore writes every field except resCount to its own column and
 * keys each row by uid together with cata.
 */
package com.elnoren.mobile.contacts;

/**
 * A person of the address book or the friend list. cata tells where it came from: 1 the unit's
 * contacts, 4 private contacts, 8 fetched by uid, 16 a friend; below 1 a placeholder.
 */
public class ContactPersonInfo {

    /**
     * Together with cata this forms the stored key, so one uid can have one row per category.
     */
    private String uid;
    private String puid;
    private String name;
    private String fullpinyin;
    private String simplepinyin;
    private String phone;
    private String email;
    private int type;
    /**
     * PersonStore's clearContacts and clearPrivateContacts delete rows by this value, 1 and 4
     * respectively, and queries sort on it.
     */
    private int cata;
    private int topsign;
    /**
     * insertTime and attentionTime are kept as long and stored in INTEGER columns.
     */
    private long insertTime;
    private long attentionTime;
    /**
     * No column holds this, so persons read back from PersonStore carry 0.
     */
    private int resCount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullpinyin() {
        return fullpinyin;
    }

    public void setFullpinyin(String fullpinyin) {
        this.fullpinyin = fullpinyin;
    }

    public String getSimplepinyin() {
        return simplepinyin;
    }

    public void setSimplepinyin(String simplepinyin) {
        this.simplepinyin = simplepinyin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCata() {
        return cata;
    }

    public void setCata(int cata) {
        this.cata = cata;
    }

    public int getTopsign() {
        return topsign;
    }

    public void setTopsign(int topsign) {
        this.topsign = topsign;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public long getAttentionTime() {
        return attentionTime;
    }

    public void setAttentionTime(long attentionTime) {
        this.attentionTime = attentionTime;
    }

    public int getResCount() {
        return resCount;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }
}
