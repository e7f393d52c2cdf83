// Stand-in for the player SDK's LifecycleUtil, written from this app's callers.
package com.brightcove.player.util;

import android.app.Activity;
import android.os.Bundle;

import com.brightcove.player.view.BaseVideoView;

/** Ties a video view to its activity: paused when the activity stops, stopped when it is destroyed. */
public class LifecycleUtil {
    private final BaseVideoView videoView;

    public LifecycleUtil(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    /** The plain view keeps no state across activity instances, so nothing is restored. */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
    }

    public void activityOnStop() {
        videoView.pause();
    }

    public void activityOnDestroy() {
        videoView.stopPlayback();
    }
}
