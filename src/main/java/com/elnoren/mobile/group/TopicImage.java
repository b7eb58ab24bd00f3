/*
 * Serializable topic image: the full image string plus a thumbnail string with its int width and
 * height, read through getters.
 */
package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * An image of a topic: the full one and its thumbnail with its size.
 */
public class TopicImage implements Serializable {

    private String imgUrl;
    private String litimg;
    /**
     * Both sizes are ints and read as 0 when never filled.
     */
    private int litWidth;
    private int litHeight;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLitimg() {
        return litimg;
    }

    public int getLitWidth() {
        return litWidth;
    }

    public int getLitHeight() {
        return litHeight;
    }
}
