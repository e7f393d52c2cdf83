// Stand-in for the player SDK's Playlist model, written from this app's callers.
package com.brightcove.player.model;

import java.util.List;
import java.util.Map;

/** A playlist or a search result: its fields (e.g. "name") and its videos. */
public class Playlist {
    private final Map<String, Object> properties;
    private final List<Video> videos;

    public Playlist(Map<String, Object> properties, List<Video> videos) {
        this.properties = properties;
        this.videos = videos;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
