// Stand-in for the player SDK's EventType, written from this app's callers.
package com.brightcove.player.event;

/** Event type names; "completed", "setVolume" and "error" are also written out by the app. */
public final class EventType {
    /**
     * Only these types; the SDK's EventType defines many more.
     */
    public static final String BUFFERING_STARTED = "bufferingStarted";
    public static final String BUFFERING_COMPLETED = "bufferingCompleted";
    public static final String COMPLETED = "completed";
    public static final String DID_HIDE_MEDIA_CONTROLS = "didHideMediaControls";
    public static final String DID_PAUSE = "didPause";
    public static final String DID_PLAY = "didPlay";
    public static final String DID_SHOW_MEDIA_CONTROLS = "didShowMediaControls";
    public static final String ERROR = "error";
    public static final String PROGRESS = "progress";
    public static final String SET_VOLUME = "setVolume";
    public static final String STOP = "stop";
    public static final String VIDEO_DURATION_CHANGED = "videoDurationChanged";

    private EventType() {
    }
}
