// Stand-in for the player SDK's LifecycleUtil, written from this app's callers.
package com.brightcove.player.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brightcove.player.view.BaseVideoView;

/** Ties a video view to its activity: paused when the activity stops, stopped when it is destroyed. */
public class LifecycleUtil {
    private final BaseVideoView videoView;

    public LifecycleUtil(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * The plain view keeps no state across activity instances, so nothing is restored. The view
     * pauses once the activity has stopped, after the activity's own onStop.
     */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityPostStopped(Activity stopped) { videoView.pause(); }
            @Override public void onActivityCreated(Activity created, Bundle state) {}
            @Override public void onActivityStarted(Activity started) {}
            @Override public void onActivityResumed(Activity resumed) {}
            @Override public void onActivityPaused(Activity paused) {}
            @Override public void onActivityStopped(Activity stopped) {}
            @Override public void onActivitySaveInstanceState(Activity saved, Bundle state) {}
            @Override public void onActivityDestroyed(Activity destroyed) {}
        });
    }

    public void activityOnStop() {
        videoView.pause();
    }

    public void activityOnDestroy() {
        videoView.stopPlayback();
    }
}
