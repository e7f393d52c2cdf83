package com.brightcove.template.app.android.player

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.brightcove.player.event.EventType
import com.brightcove.player.view.BaseVideoView
import com.brightcove.template.app.android.event.ServiceReadyEvent
import org.greenrobot.eventbus.EventBus

/**
 * Keeps a video playing while its player screen is in the background. Posts ServiceReadyEvent
 * once started.
 */
class BackgroundAudioService : Service() {
    var player: Player? = null
        private set
    var videoCompleted = false
        private set

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        EventBus.getDefault().post(ServiceReadyEvent(this))
        // Not restarted by the system if its process is killed.
        return START_NOT_STICKY
    }

    /**
     * Started, never bound; callers get the instance from ServiceReadyEvent.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    fun playInBackground(videoView: BaseVideoView) {
        player = Player(videoView)
        // Runs for the first completion only, and nothing here sets videoCompleted back to false,
        // even for a later video.
        videoView.eventEmitter.once(EventType.COMPLETED) { videoCompleted = true }
        // The view pauses once its activity has stopped; playback that was going on goes on here.
        if (videoView.isPlaying) videoView.post { videoView.start() }
    }

    fun stopPlayingInBackground() {
        // Only drops the reference; the view's playback is not paused here.
        player = null
    }

    /**
     * The playback handed to this service: whether it plays on and where it is.
     */
    class Player(private val videoView: BaseVideoView) {
        /**
         * Read from the view on every access, so the values are always current.
         */
        val playWhenReady: Boolean get() = videoView.isPlaying
        /**
         * The view's Int position widened to Long.
         */
        val currentPosition: Long get() = videoView.currentPosition.toLong()
    }
}
