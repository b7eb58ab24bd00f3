/*
 * Holds a unit's id and name, both fixed at construction; only the id is read back.
 */
package com.elnoren.mobile.unit;

/**
 * A unit (school or organisation) the user belongs to.
 */
public class UnitInfo {

    private String id;
    private String name;

    public UnitInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }
}
