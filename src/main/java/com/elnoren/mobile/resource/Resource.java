/*
 * Plain bean for one bookshelf entry. ResourceDao stores the whole object as Gson JSON and keys it
 * by owner, cataid and key. ResourceUtils picks the model class for content from cataid, and
 * ResourceOpener opens that model. name has a getter but no setter, so it gets its value when Gson
 * decodes stored or fetched JSON.
 */
package com.elnoren.mobile.resource;

/**
 * A resource on the user's bookshelf: an item of a category (cataid), known there by its key, in
 * the folder cfid, with its name and its content as JSON text.
 */
public class Resource {

    private String cataid;
    private String cataName;
    private String content;
    private String key;
    /**
     * Folder id; ResourceBinder hands out TOP_FOLDER, 0, as the folder for new entries.
     */
    private long cfid;
    private String id;
    private String owner;
    private String unitId;
    private String name;

    public String getCataid() {
        return cataid;
    }

    public long getCfid() {
        return cfid;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getKey() {
        return key;
    }

    public String getOwner() {
        return owner;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getName() {
        return name;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public void setCataName(String cataName) {
        this.cataName = cataName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCfid(long cfid) {
        this.cfid = cfid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
