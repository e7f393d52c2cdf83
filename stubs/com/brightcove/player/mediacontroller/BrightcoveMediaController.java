// Stand-in for the player SDK's BrightcoveMediaController, written from this app's callers.
package com.brightcove.player.mediacontroller;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.brightcove.player.event.EventType;
import com.brightcove.player.view.BaseVideoView;

import java.util.HashMap;

/**
 * Inflates a control bar layout for a video view; show() shows the bar and emits
 * didShowMediaControls, and after the show/hide timeout it is hidden with didHideMediaControls.
 */
public class BrightcoveMediaController {
    private final BaseVideoView videoView;
    private final BrightcoveControlBar controlBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hider = this::hide;
    private int showHideTimeout;

    public BrightcoveMediaController(BaseVideoView videoView, int layoutId) {
        this.videoView = videoView;
        controlBar = (BrightcoveControlBar) LayoutInflater.from(videoView.getContext()).inflate(layoutId, null);
    }

    public BrightcoveControlBar getBrightcoveControlBar() {
        return controlBar;
    }

    /** Milliseconds from showing to hiding; 0 keeps the bar shown. */
    public void setShowHideTimeout(int timeout) {
        showHideTimeout = timeout;
        handler.removeCallbacks(hider);
        if (timeout > 0 && controlBar.getVisibility() == View.VISIBLE) {
            handler.postDelayed(hider, timeout);
        }
    }

    public void show() {
        controlBar.setVisibility(View.VISIBLE);
        videoView.getEventEmitter().emit(EventType.DID_SHOW_MEDIA_CONTROLS, new HashMap<>());
        setShowHideTimeout(showHideTimeout);
    }

    private void hide() {
        controlBar.setVisibility(View.GONE);
        videoView.getEventEmitter().emit(EventType.DID_HIDE_MEDIA_CONTROLS, new HashMap<>());
    }
}
