// Stand-in for the player SDK's VideoParser, written from this app's callers.
package com.brightcove.player.edge;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Playlist;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds videos and playlists from the playback API's JSON. Every field is kept under its JSON
 * key, except "custom_fields", kept under "customFields"; objects become HashMaps, arrays
 * ArrayLists, and null fields are left out.
 */
public final class VideoParser {
    private VideoParser() {
    }

    public static Video buildVideoFromJSON(JSONObject json, EventEmitter eventEmitter) throws JSONException {
        Map<DeliveryType, Set<Source>> sources = new EnumMap<>(DeliveryType.class);
        JSONArray sourceArray = json.optJSONArray("sources");
        for (int i = 0; sourceArray != null && i < sourceArray.length(); i++) {
            Source source = new Source(toMap(sourceArray.getJSONObject(i), null));
            sources.computeIfAbsent(source.getDeliveryType(), type -> new LinkedHashSet<>()).add(source);
        }
        Set<SourceCollection> collections = new LinkedHashSet<>();
        for (Set<Source> ofType : sources.values()) {
            collections.add(new SourceCollection(new HashMap<>(), ofType));
        }
        HashMap<String, Object> properties = toMap(json, "sources");
        Object customFields = properties.remove("custom_fields");
        if (customFields != null) {
            properties.put("customFields", customFields);
        }
        // Unlike the SDK's parser, which builds the video's cue points from the JSON's
        // "cue_points", this stub always gives an empty cue point list and leaves "cue_points"
        // among the properties.
        return new Video(properties, collections, new ArrayList<>());
    }

    /** A playlist ({"name", "videos"...}) or a search result ({"count", "videos"}). */
    public static Playlist buildPlaylistFromJSON(JSONObject json, EventEmitter eventEmitter) throws JSONException {
        List<Video> videos = new ArrayList<>();
        JSONArray videoArray = json.optJSONArray("videos");
        for (int i = 0; videoArray != null && i < videoArray.length(); i++) {
            videos.add(buildVideoFromJSON(videoArray.getJSONObject(i), eventEmitter));
        }
        return new Playlist(toMap(json, "videos"), videos);
    }

    private static HashMap<String, Object> toMap(JSONObject json, String skipped) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = key.equals(skipped) ? null : toJava(json.get(key));
            if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value, null);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
