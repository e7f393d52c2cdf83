// Stand-in for the analytics service's FirebaseAnalytics, written from this app's callers.
// It keeps what it is given, for a run or test to read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Logged events in order: name and parameters. */
    public final List<Pair<String, Bundle>> events = new ArrayList<>();
    private String userId;

    /**
     * Context is ignored here; the library's getInstance uses it.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Pair<>(name, params));
    }

    public void setUserId(String id) {
        userId = id;
    }

    public String getUserId() {
        return userId;
    }
}
