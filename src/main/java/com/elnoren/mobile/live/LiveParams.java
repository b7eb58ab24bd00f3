/*
 * Read-only pair of stream name and video id; with no setters, its values arrive only through
 * deserialization or reflection.
 */
package com.elnoren.mobile.live;

import java.io.Serializable;

/**
 * Where a live course streams.
 */
public class LiveParams implements Serializable {

    private String streamName;
    private String vdoid;

    public String getStreamName() {
        return streamName;
    }

    public String getVdoid() {
        return vdoid;
    }
}
