// Stand-in for the player SDK's DeliveryType, written from this app's callers.
package com.brightcove.player.model;

/**
 * How a source is delivered, read from its "type" (MIME type) or "container". A video's
 * collections go in this order, so its single-file MP4 source comes first.
 */
public enum DeliveryType {
    /**
     * SDK's enum also has HLS.
     */
    MP4, DASH, UNKNOWN;

    static DeliveryType of(String type, String container) {
        if ("application/dash+xml".equalsIgnoreCase(type)) return DASH;
        if ("video/mp4".equalsIgnoreCase(type) || "MP4".equalsIgnoreCase(container)) return MP4;
        return UNKNOWN;
    }
}
