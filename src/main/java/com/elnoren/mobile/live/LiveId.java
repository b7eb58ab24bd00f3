/*
 * Mutable holder of a stream name and video id, Serializable so it can travel in Intent extras or
 * Bundles; both fields start null.
 */
package com.elnoren.mobile.live;

import java.io.Serializable;

/**
 * A live stream's ids.
 */
public class LiveId implements Serializable {

    private String streamName;
    private String vdoid;

    public String getStreamName() {
        return streamName;
    }

    public String getVdoid() {
        return vdoid;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public void setVdoid(String vdoid) {
        this.vdoid = vdoid;
    }
}
