// Stand-in for the player SDK's EventEmitter, written from this app's callers.
package com.brightcove.player.event;

import java.util.Map;

public interface EventEmitter {
    /** Registers the listener for the event type; returns its token for off(). */
    int on(String eventType, EventListener listener);

    /** Like on(), but the listener is removed after its first event. */
    int once(String eventType, EventListener listener);

    void off(String eventType, int token);

    void emit(String eventType, Map<String, Object> properties);
}
