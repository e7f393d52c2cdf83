/*
 * Adds a skip-back button and a mute toggle to the player's control bar, both found in the custom
 * controller layout. Muting keeps its state in userMute, emits SET_VOLUME with volume 0 or 1, and
 * swaps the button icon to match.
 */
package com.brightcove.template.app.android.player

import android.widget.ImageButton
import com.brightcove.player.event.EventType
import com.brightcove.player.mediacontroller.BrightcoveMediaController
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.brightcove.template.app.android.R

/**
 * Extends [com.brightcove.player.mediacontroller.BrightcoveMediaController] to provide
 * custom media controls.
 */
open class TemplateCustomController(private val videoView: BrightcoveExoPlayerVideoView) : BrightcoveMediaController(videoView, R.layout.custom_controller) {
    /**
     * Starts false without reading the player's volume, so the first click always mutes.
     */
    private var userMute = false

    private val volumeButton: ImageButton? = brightcoveControlBar
            .findViewById(R.id.volume)

    /**
     * Sets the mute state.
     * @param mute If `true`, mutes the video.
     */
    protected fun setMute(mute: Boolean) {
        userMute = mute
        val volume = if (mute) 0f else 1f
        val event = HashMap<String, Any>()
        event["volume"] = volume
        videoView.eventEmitter.emit(EventType.SET_VOLUME, event)
        // Drawable choice follows the same flag as the emitted volume, keeping icon and sound in
        // step.
        volumeButton?.setImageDrawable(videoView.context.getDrawable(
                if (mute) R.drawable.volume_btn_muted else R.drawable.volume_btn))
    }

    init {
        val skipBackButton = brightcoveControlBar.findViewById<ImageButton>(R.id.skip_back)

        skipBackButton?.setOnClickListener {
            // Clamped at zero: at position 12000, 12000 - 20000 = -8000 becomes 0.
            val playheadPosition = Math.max(videoView.currentPosition - SKIP_BACK_TIME, 0)
            videoView.seekTo(playheadPosition)
        }

        volumeButton?.setOnClickListener {
            // Toggles from the stored flag, not from the player's current volume.
            setMute(!userMute)
        }
    }

    companion object {
        /**
         * The video controller skip back time.
         */
        private const val SKIP_BACK_TIME = 20000
    }
}
