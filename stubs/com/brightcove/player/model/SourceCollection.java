// Stand-in for the player SDK's SourceCollection, written from this app's callers.
package com.brightcove.player.model;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/** The sources of one delivery type; the type is that of its sources. */
public class SourceCollection implements Serializable {
    private final Map<String, Object> properties;
    private final Set<Source> sources;

    public SourceCollection(Map<String, Object> properties, Set<Source> sources) {
        this.properties = properties;
        this.sources = sources;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Set<Source> getSources() {
        return sources;
    }

    public DeliveryType getDeliveryType() {
        return sources.isEmpty() ? DeliveryType.UNKNOWN : sources.iterator().next().getDeliveryType();
    }
}
