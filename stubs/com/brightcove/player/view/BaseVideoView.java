// Stand-in for the player SDK's BaseVideoView, written from this app's callers.
package com.brightcove.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.event.EventType;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain video view: nothing is decoded or drawn. It keeps the videos added and plays the first
 * on the clock, emitting as it goes (each event with playheadPosition and duration, in ms): on
 * the first start bufferingStarted and videoDurationChanged, then, posted, bufferingCompleted and
 * didPlay; progress every 500 ms while playing; completed at the end; didPause; stop.
 */
public abstract class BaseVideoView extends FrameLayout {
    private static final int PROGRESS_INTERVAL = 500;

    private final EventEmitter eventEmitter = new EventEmitterImpl();
    private final List<Video> videos = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable begin = () -> {
        emit(EventType.BUFFERING_COMPLETED);
        play();
    };
    private final Runnable progress = this::progress;
    private BrightcoveMediaController mediaController;
    private boolean prepared;
    private boolean playing;
    private int position;
    private long playingSince;

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public BrightcoveMediaController getBrightcoveMediaController() {
        return mediaController;
    }

    /** Shows the controller's control bar at the bottom of this view, in place of the previous one. */
    public void setMediaController(BrightcoveMediaController controller) {
        if (mediaController != null) {
            removeView(mediaController.getBrightcoveControlBar());
        }
        mediaController = controller;
        if (controller != null) {
            addView(controller.getBrightcoveControlBar(),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /** A framework MediaController is not shown here: this only removes the current controller. */
    public void setMediaController(MediaController controller) {
        setMediaController((BrightcoveMediaController) null);
    }

    public void add(Video video) {
        videos.add(video);
    }

    public void start() {
        if (videos.isEmpty() || playing) {
            return;
        }
        if (prepared) {
            play();
            return;
        }
        prepared = true;
        emit(EventType.BUFFERING_STARTED);
        emit(EventType.VIDEO_DURATION_CHANGED);
        handler.post(begin);
    }

    /**
     * Emits only didPause here; the SDK's pause emits pause first, and the player answers with
     * didPause.
     */
    public void pause() {
        handler.removeCallbacks(begin);
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(progress);
            emit(EventType.DID_PAUSE);
        }
    }

    /** Ends playback: pauses and emits stop. */
    public void stopPlayback() {
        pause();
        emit(EventType.STOP);
    }

    /**
     * Emits no seek events here, unlike the SDK, where seeking emits seekTo and then didSeekTo.
     */
    public void seekTo(int msec) {
        position = Math.max(0, Math.min(msec, getDuration()));
        playingSince = SystemClock.uptimeMillis();
    }

    public int getCurrentPosition() {
        return playing ? (int) Math.min(getDuration(), position + SystemClock.uptimeMillis() - playingSince) : position;
    }

    public int getDuration() {
        return videos.isEmpty() ? 0 : videos.get(0).getDuration();
    }

    public boolean isPlaying() {
        return playing;
    }

    private void play() {
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        emit(EventType.DID_PLAY);
        handler.postDelayed(progress, PROGRESS_INTERVAL);
    }

    private void progress() {
        boolean ended = getDuration() > 0 && getCurrentPosition() >= getDuration();
        if (ended) {
            position = getDuration();
            playing = false;
        }
        emit(EventType.PROGRESS);
        if (ended) {
            emit(EventType.COMPLETED);
        } else {
            handler.postDelayed(progress, PROGRESS_INTERVAL);
        }
    }

    private void emit(String type) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(Event.PLAYHEAD_POSITION, getCurrentPosition());
        properties.put(Event.DURATION, getDuration());
        eventEmitter.emit(type, properties);
    }
}
