/*
 * Serializable group category: a name with a getter and setter, and an ispublic flag that can be
 * set but has no getter.
 */
package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * A category of groups.
 */
public class GroupCate implements Serializable {

    private String cateName;
    private int ispublic;

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setIspublic(int ispublic) {
        this.ispublic = ispublic;
    }
}
