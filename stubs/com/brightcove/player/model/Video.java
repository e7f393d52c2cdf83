// Stand-in for the player SDK's Video model, written from this app's callers.
package com.brightcove.player.model;

import java.io.Serializable;
import java.net.URI;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A video: its playback API fields in properties (under the JSON keys, custom fields under
 * "customFields") and its sources grouped by delivery type.
 */
public class Video implements Serializable {
    private final Map<String, Object> properties;
    private final Map<DeliveryType, SourceCollection> sourceCollections = new EnumMap<>(DeliveryType.class);
    private final List<Object> cuePoints;

    public Video(Map<String, Object> properties, Set<SourceCollection> sourceCollections, List<Object> cuePoints) {
        this.properties = properties;
        for (SourceCollection collection : sourceCollections) {
            this.sourceCollections.put(collection.getDeliveryType(), collection);
        }
        this.cuePoints = cuePoints;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Map<DeliveryType, SourceCollection> getSourceCollections() {
        return sourceCollections;
    }

    public List<Object> getCuePoints() {
        return cuePoints;
    }

    public String getId() {
        return text("id");
    }

    public String getName() {
        return text("name");
    }

    public String getDescription() {
        return text("description");
    }

    public String getLongDescription() {
        return text("long_description");
    }

    public String getReferenceId() {
        return text("reference_id");
    }

    public URI getPosterImage() {
        return uri("poster");
    }

    public URI getThumbnail() {
        return uri("thumbnail");
    }

    /** Duration in milliseconds, 0 when unknown. */
    public int getDuration() {
        Object duration = properties.get("duration");
        return duration instanceof Number ? ((Number) duration).intValue() : 0;
    }

    public boolean isOfflinePlaybackAllowed() {
        return Boolean.TRUE.equals(properties.get("offline_enabled"));
    }

    private String text(String key) {
        Object value = properties.get(key);
        return value == null ? null : value.toString();
    }

    private URI uri(String key) {
        String value = text(key);
        return value == null || value.isEmpty() ? null : URI.create(value);
    }
}
