// Stand-in for the TV-provider sign-in service's MetadataKey, written from this app's callers.
package com.adobe.adobepass.accessenabler.models;

import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetadataKey {
    private final int key;
    private final Map<String, String> arguments = new LinkedHashMap<>();

    public MetadataKey(int key) {
        this.key = key;
    }

    public void addArgument(Pair<String, String> argument) {
        arguments.put(argument.first, argument.second);
    }

    public String getArgument(String name) {
        return arguments.get(name);
    }

    /** The arguments as "{name=value, ...}". */
    public String getArgumentsAsString() {
        return arguments.toString();
    }
}
