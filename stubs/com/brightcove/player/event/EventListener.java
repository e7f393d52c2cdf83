// Stand-in for the player SDK's EventListener, written from this app's callers.
package com.brightcove.player.event;

public interface EventListener {
    void processEvent(Event event);
}
