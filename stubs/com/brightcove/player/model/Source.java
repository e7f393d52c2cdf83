// Stand-in for the player SDK's Source, written from this app's callers.
package com.brightcove.player.model;

import java.io.Serializable;
import java.util.Map;

/** One source of a video: its playback API fields ("src", "type", "container", "key_systems"...). */
public class Source implements Serializable {
    private final Map<String, Object> properties;

    public Source(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getUrl() {
        return (String) properties.get("src");
    }

    public boolean hasKeySystem(String keySystem) {
        Object keySystems = properties.get("key_systems");
        return keySystems instanceof Map && ((Map<?, ?>) keySystems).containsKey(keySystem);
    }

    public DeliveryType getDeliveryType() {
        return DeliveryType.of((String) properties.get("type"), (String) properties.get("container"));
    }
}
