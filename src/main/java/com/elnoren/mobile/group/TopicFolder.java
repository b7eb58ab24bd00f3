/*
 * Serializable topic folder with an id and a name. It has no constructor arguments and no
 * accessors.
 */
package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * A folder of a group's topics.
 */
public class TopicFolder implements Serializable {

    private String id;
    private String name;
}
