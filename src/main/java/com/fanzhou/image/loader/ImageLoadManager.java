/*
 * Offers a single eagerly created instance through getInstance; the class holds no state.
 */
package com.fanzhou.image.loader;

/**
 * The one image loader of the app.
 */
public class ImageLoadManager {

    private static final ImageLoadManager INSTANCE = new ImageLoadManager();

    public static ImageLoadManager getInstance() {
        return INSTANCE;
    }
}
