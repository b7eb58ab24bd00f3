/*
 * Holds an immutable width and height pair, set once by the constructor.
 */
package com.fanzhou.image.loader;

/**
 * A size images are shown at.
 */
public class ImageSize {

    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
