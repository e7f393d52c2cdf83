// Stand-in for the player SDK's Event, written from this app's callers.
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

/** An emitted event: its type and its properties. */
public class Event {
    public static final String VIDEO = "video";
    public static final String DURATION = "duration";
    public static final String PLAYHEAD_POSITION = "playheadPosition";

    public final Map<String, Object> properties;
    private final String type;

    public Event(String type, Map<String, Object> properties) {
        this.type = type;
        this.properties = properties == null ? new HashMap<>() : new HashMap<>(properties);
    }

    public String getType() {
        return type;
    }

    /** The property as an int, 0 when it is absent. */
    public int getIntegerProperty(String key) {
        Object value = properties.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public String toString() {
        return type + " " + properties;
    }
}
