package com.brightcove.backer.bgs.offline.sdk.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Stores a string map (the offline image paths) as one JSON text column; null stays null.
 */
public class StringMapConverter {
    private static final Gson GSON = new Gson();
    /**
     * The TypeToken keeps the generic type, so Gson reads the value back as Map<String, String>
     * rather than as a raw map.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {}.getType();

    @TypeConverter
    public static String fromStringMap(Map<String, String> map) {
        return map == null ? null : GSON.toJson(map, MAP_TYPE);
    }

    @TypeConverter
    public static Map<String, String> fromString(String value) {
        return value == null ? null : GSON.fromJson(value, MAP_TYPE);
    }
}
