/*
 * Serializable read-only record of a folder's name and creator id; its values come from
 * deserialization, as there are no setters.
 */
package com.elnoren.mobile.resource;

import java.io.Serializable;

/**
 * A bookshelf resource (a folder) attached to a topic, with its creator.
 */
public class AttResource implements Serializable {

    private String name;
    private String creatorId;

    public String getName() {
        return name;
    }

    public String getCreatorId() {
        return creatorId;
    }
}
