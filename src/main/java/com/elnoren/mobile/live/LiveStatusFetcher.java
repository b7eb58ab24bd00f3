/*
 * Looks up a stream's status by name in a map the caller supplies; the map is kept by reference,
 * not copied.
 */
package com.elnoren.mobile.live;

import java.util.Map;

/**
 * The live statuses of streams a screen has fetched (1: live), by stream name.
 */
public class LiveStatusFetcher {

    private final Map<String, Integer> statuses;

    public LiveStatusFetcher(Map<String, Integer> statuses) {
        this.statuses = statuses;
    }

    /** @return the stream's status, 0 when it is not known */
    public int getLiveStatus(LiveId liveId) {
        Integer status = statuses.get(liveId.getStreamName());
        // Unboxing a missing entry would throw, so null maps to 0.
        return status == null ? 0 : status;
    }
}
