/*
 * Checks the events PlaybackAnalyticsHelper logs for a real video view playing a 100-second video.
 * Seeking to 30 s and playing half a second gives 0.305, which is logged once as the start and
 * once as a milestone. Playing at 40.5 s logs nothing. The jump to 96 s logs 0.965 as a milestone
 * and then again as completion, past 95 percent.
 */
package com.brightcove.template.app.android.player

import android.os.Looper
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlaybackAnalyticsHelperTest {

    @Test
    fun startOnceOneMilestonePerProgressAndCompleteFromNinetyFivePercent() {
        val app = RuntimeEnvironment.getApplication()
        val events = FirebaseAnalytics.getInstance(app).events.apply { clear() }
        val view = BrightcoveExoPlayerVideoView(app, null)
        view.add(Video(hashMapOf<String, Any>("id" to "v1", "name" to "One", "duration" to 100000), emptySet(), emptyList()))
        PlaybackAnalyticsHelper(view, "v1", "One")
        view.start()
        view.seekTo(30000)
        play(500)
        view.seekTo(40000)
        play(500)
        view.seekTo(96000)
        play(5000)

        val logged = events.map { event ->
            listOf("VIDEO_STARTED", "VIDEO_COMPLETED").filter { event.second.containsKey(it) } to event.second.getDouble("PERCENT_PLAYED")
        }
        assertEquals(listOf(
            listOf("VIDEO_STARTED") to 0.305,
            emptyList<String>() to 0.305,
            emptyList<String>() to 0.965,
            listOf("VIDEO_COMPLETED") to 0.965), logged)
    }

    /**
     * Idles the main looper for ms of simulated time.
     */
    private fun play(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
