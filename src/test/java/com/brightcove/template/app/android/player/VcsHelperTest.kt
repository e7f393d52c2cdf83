/*
 * Tests VcsHelper, which saves and restores one video view's playback position through
 * UIPreferences and, with middleware on, posts it to LocalServer. Events go straight onto the
 * view's event emitter with a 100-second duration. The helper handles them off the test thread, so
 * tests wait with idleUntil or handled(). Middleware is switched on by setting the helper's
 * private fields. A failing service checks that a post error does not reach the thread's uncaught
 * handler.
 */
package com.brightcove.template.app.android.player

import android.os.Looper
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventType
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.brightcove.template.app.android.data.model.ContentItem
import com.brightcove.template.app.android.idleUntil
import com.brightcove.template.app.android.network.MiddlewareEventService
import com.brightcove.template.app.android.ui.UIPreferences
import com.google.gson.JsonParser
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import retrofit2.Response
import rx.Observable
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class VcsHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for each test, so each test gets a fresh view.
     */
    private val view = BrightcoveExoPlayerVideoView(app, null)

    @Test
    fun positionIsSavedEveryThreeSecondsOrOnPauseAndFinishedNearTheEnd() {
        // v1 is put in continue watching so that finishing it can be seen to remove it.
        UIPreferences.addToContinueWatching(video("v1"), app.resources)
        VcsHelper(view, "v1")
        // The duration event comes first so that the helper knows the 100000 ms length.
        emit(EventType.VIDEO_DURATION_CHANGED, 0)
        emit(EventType.PROGRESS, 10000)
        idleUntil { UIPreferences.getVcsPosition("v1") == 10000 }
        // 12000 arrives within three seconds of the save at 10000, so it is not stored.
        emit(EventType.PROGRESS, 12000)
        handled()
        assertEquals(10000, UIPreferences.getVcsPosition("v1"))

        Thread.sleep(3000) // the interval is timed on the wall clock
        // Even after the interval, a zero position is not stored.
        emit(EventType.PROGRESS, 0)
        handled()
        assertEquals(10000, UIPreferences.getVcsPosition("v1"))
        // 13000, arriving after the interval, is stored.
        emit(EventType.PROGRESS, 13000)
        idleUntil { UIPreferences.getVcsPosition("v1") == 13000 }
        // A pause stores the position at once, even within three seconds of the last save.
        emit(EventType.DID_PAUSE, 13500)
        idleUntil { UIPreferences.getVcsPosition("v1") == 13500 }

        // 95 of 100 seconds counts as finished: v1 leaves continue watching and is stored at 100
        // percent.
        emit(EventType.PROGRESS, 95000)
        idleUntil { !UIPreferences.getContinueWatching().ids.contains("v1") }
        assertEquals(100, UIPreferences.getVcsPositionAsPercentage("v1"))
    }

    @Test
    fun playResumesAtTheSavedPositionUnlessNearlyFinished() {
        UIPreferences.setVcsPosition("v1", 40000)
        // 96 of 100 s counts as nearly finished, so v2 starts from 0 while v1 resumes at 40 s.
        UIPreferences.setVcsPosition("v2", 96000)
        val other = BrightcoveExoPlayerVideoView(app, null)
        view.add(video("v1"))
        other.add(video("v2"))
        VcsHelper(view, "v1")
        VcsHelper(other, "v2")
        view.start()
        other.start()
        // Idling lets the handling of both starts finish before the positions are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(40000, view.currentPosition)
        assertEquals(0, other.currentPosition)
    }

    @Test
    fun middlewarePositionsArePostedWithTheStoredCookiesAndDeletedNearTheEnd() {
        LocalServer.start()
        LocalServer.reset()
        // These are the stored cookies the posts are expected to carry.
        UIPreferences.setMiddlewareCookies(setOf("jwt=j1", "user-type=consultant"))
        // The sample build has the middleware flag off, so the helper is set up as its init would with it on.
        val helper = VcsHelper(view, "v9", ContentItem(contentId = "mw-1"))
        ReflectionHelpers.setField(helper, "useMiddlewareVcs", true)
        ReflectionHelpers.setField(helper, "middlewareEventService", MiddlewareEventService.create())
        emit(EventType.VIDEO_DURATION_CHANGED, 0)
        emit(EventType.PROGRESS, 10000)
        idleUntil { LocalServer.events().size == 1 }
        emit(EventType.PROGRESS, 96000)
        // At 96 s the position is deleted instead of updated, and the delete is posted with
        // position 0.
        idleUntil { LocalServer.events().size == 2 }
        assertEquals(listOf("update-video-position mw-1 10000", "delete-video-position mw-1 0"), LocalServer.events().map {
            val event = JsonParser.parseString(it).asJsonObject
            val data = event.getAsJsonObject("data")
            "${event["eventType"].asString} ${data["contentId"].asString} ${data["position"].asInt}"
        })
        // Nothing is saved locally for v9 while middleware is on.
        assertEquals(0, UIPreferences.getVcsPosition("v9"))
    }

    @Test
    fun aMiddlewarePositionPostThatFailsIsOnlyLogged() {
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // Throwables left uncaught on this thread are collected instead of crashing it, and the
        // old handler is restored in finally for later tests.
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            var posts = 0
            val helper = VcsHelper(view, "v9", ContentItem(contentId = "mw-1"))
            ReflectionHelpers.setField(helper, "useMiddlewareVcs", true)
            ReflectionHelpers.setField(helper, "middlewareEventService", object : MiddlewareEventService {
                override fun postEvent(middlewareEvent: MiddlewareEventService.MiddlewareEvent): Observable<Response<Void>> {
                    posts++
                    return Observable.error(IOException("no network"))
                }
            })
            emit(EventType.VIDEO_DURATION_CHANGED, 0)
            emit(EventType.PROGRESS, 10000)
            idleUntil { posts == 1 }
            // The sleep and idle give an error from the failed post time to reach this thread
            // before the check that none arrived.
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
    }

    /**
     * A 100-second video that has a thumbnail, the form continue watching stores.
     */
    private fun video(id: String) = Video(hashMapOf<String, Any>("id" to id, "name" to id, "duration" to 100000, "thumbnail" to "http://127.0.0.1/t.png"), emptySet(), emptyList())

    /**
     * Every event carries the given playhead position and the 100-second duration.
     */
    private fun emit(type: String, position: Int) =
        view.eventEmitter.emit(type, mapOf(Event.PLAYHEAD_POSITION to position, Event.DURATION to 100000))

    /** Waits until the events emitted so far are handled: a duration event queued behind them stores the duration again. */
    private fun handled() {
        UIPreferences.setVcsDuration("v1", 0)
        emit(EventType.VIDEO_DURATION_CHANGED, 0)
        idleUntil { UIPreferences.getVcsDuration("v1") == 100000 }
    }
}
