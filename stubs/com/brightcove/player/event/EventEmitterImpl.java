// Stand-in for the player SDK's EventEmitterImpl, written from this app's callers.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Calls the listeners of an event type, in registration order, on the emitting thread. */
public class EventEmitterImpl implements EventEmitter {
    private final Map<String, Map<Integer, EventListener>> listeners = new HashMap<>();
    private final Set<Integer> onceTokens = new HashSet<>();
    private int lastToken;

    @Override
    public synchronized int on(String eventType, EventListener listener) {
        listeners.computeIfAbsent(eventType, type -> new LinkedHashMap<>()).put(++lastToken, listener);
        return lastToken;
    }

    @Override
    public synchronized int once(String eventType, EventListener listener) {
        int token = on(eventType, listener);
        onceTokens.add(token);
        return token;
    }

    @Override
    public synchronized void off(String eventType, int token) {
        Map<Integer, EventListener> ofType = listeners.get(eventType);
        if (ofType != null) {
            ofType.remove(token);
        }
        onceTokens.remove(token);
    }

    @Override
    public void emit(String eventType, Map<String, Object> properties) {
        List<EventListener> targets = new ArrayList<>();
        synchronized (this) {
            Map<Integer, EventListener> ofType = listeners.get(eventType);
            if (ofType == null) {
                return;
            }
            for (Iterator<Map.Entry<Integer, EventListener>> it = ofType.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, EventListener> entry = it.next();
                targets.add(entry.getValue());
                if (onceTokens.remove(entry.getKey())) {
                    it.remove();
                }
            }
        }
        Event event = new Event(eventType, properties);
        for (EventListener listener : targets) {
            listener.processEvent(event);
        }
    }
}
