/*
 * Logs analytics for one video's playback from the player's PROGRESS events, counting only ticks
 * whose position lies strictly between zero and the duration. Each such tick turns position into a
 * fraction viewed, logs a start event once, logs milestones as they are passed and logs completion
 * once at 95% or more.
 */
package com.brightcove.template.app.android.player

import com.brightcove.player.event.EventType
import com.brightcove.player.view.BaseVideoView
import com.brightcove.template.app.android.analytics.FirebaseAnalyticsHelper

class PlaybackAnalyticsHelper(
    videoView: BaseVideoView,
    private val contentId: String,
    private val videoName: String) {

    companion object {
        const val VIDEO_PERCENT_COMPLETE = .95
    }

    private var startEventLogged = false
    private var completeEventLogged = false
    private var mileStonesToLog = mutableListOf(0.1, 0.25, 0.5, 0.75)

    init {
        // Set up video playback events.
        videoView.eventEmitter.on(EventType.PROGRESS) {
            if (videoView.currentPosition > 0 && videoView.duration > 0 && videoView.currentPosition < videoView.duration) {
                val percentViewed = videoView.currentPosition / videoView.duration.toDouble()

                if (!startEventLogged) {
                    FirebaseAnalyticsHelper.instance.logVideoStarted(contentId, videoName, percentViewed)
                    startEventLogged = true
                }

                if (mileStonesToLog.isNotEmpty() && percentViewed > mileStonesToLog.first()) {
                    FirebaseAnalyticsHelper.instance.logVideoMilestone(contentId, videoName, percentViewed)

                    // Milestones are removed, not reset, so a jump past several logs one event:
                    // from 0.05 to 0.6, one event is logged at 0.6, and only 0.75 remains.
                    mileStonesToLog.removeAll { it < percentViewed }
                }

                if (percentViewed >= VIDEO_PERCENT_COMPLETE && !completeEventLogged) {
                    FirebaseAnalyticsHelper.instance.logVideoComplete(contentId, videoName, percentViewed)

                    completeEventLogged = true
                }
            }
        }
    }
}
