/*
 * Holds image-loading settings that are filled through the nested Builder. Each setter changes one
 * field of a single options object and returns the builder, so calls can be chained.
 */
package com.fanzhou.image.loader;

import android.graphics.BitmapFactory;

/**
 * How images are loaded: whether they are cached in memory and on disc, and how they are decoded.
 */
public class DisplayImageOptions {

    private boolean cacheInMemory;
    private boolean cacheOnDisc;
    private BitmapFactory.Options decodingOptions;

    public static class Builder {
        private final DisplayImageOptions options = new DisplayImageOptions();

        public Builder cacheInMemory(boolean cacheInMemory) {
            options.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisc(boolean cacheOnDisc) {
            options.cacheOnDisc = cacheOnDisc;
            return this;
        }

        public Builder decodingOptions(BitmapFactory.Options decodingOptions) {
            options.decodingOptions = decodingOptions;
            return this;
        }

        /**
         * Returns the same object the builder has been filling, not a copy, so later setter calls
         * on this builder still change it.
         */
        public DisplayImageOptions build() {
            return options;
        }
    }
}
