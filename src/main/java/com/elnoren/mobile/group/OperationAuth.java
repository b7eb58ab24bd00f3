/*
 * Serializable set of int permission flags for a topic, reached through Topic.UserAuth. It has
 * getters only.
 */
package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * What the user may do with a topic: delete, pin (topSet), update, put it in a folder; 1 allows.
 */
public class OperationAuth implements Serializable {

    /**
     * All four flags are ints, so an unset flag reads as 0.
     */
    private int delete;
    private int topSet;
    private int update;
    private int addTopicToFolder;

    public int getDelete() {
        return delete;
    }

    public int getTopSet() {
        return topSet;
    }

    public int getUpdate() {
        return update;
    }

    public int getAddTopicToFolder() {
        return addTopicToFolder;
    }
}
