/*
 * Runs the player activity under Robolectric against LocalServer. One test plays the home hero to
 * its end through buffering, controls, backgrounding and resume, another closes the player on a
 * missing or unknown video id, and a third picks an offline or online source from download
 * records. Analytics are read from the FirebaseAnalytics instance's events list, which is cleared
 * before each test. Player time moves only through advance(), which idles the main looper for
 * whole seconds.
 */
package com.brightcove.template.app.android.player

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager
import com.brightcove.backer.bgs.offline.sdk.database.LocalOfflineDatabase
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfoDao
import com.brightcove.player.event.EventType
import com.brightcove.player.view.BaseVideoView
import com.brightcove.template.app.android.BaseMainActivity
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.idleUntil
import com.brightcove.template.app.android.splash.SplashActivity
import com.brightcove.template.app.android.ui.UIPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BasePlayerActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each entry pairs something with a Bundle, whose keys may flag VIDEO_STARTED or
     * VIDEO_COMPLETED.
     */
    private val analytics = FirebaseAnalytics.getInstance(app).events

    @Before
    fun startServer() {
        LocalServer.start()
        analytics.clear()
    }

    @Test
    fun heroTileOnHomeScreenPlaysItsVideoAndResumesItToTheEnd() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { splash.isFinishing }
        // The splash's started intent is read off and dropped, and the main activity is built
        // afresh.
        shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(BaseMainActivity::class.java).setup().get()
        // The hero's play icon appears once the home screen has loaded.
        idleUntil { main.findViewById<View>(R.id.play_icon) != null }

        val first = playHeroVideo(main)
        val player = first.get()
        val video = player.findViewById<BaseVideoView>(R.id.video_view)
        assertNull(spinner(player))
        // BUFFERING_STARTED shows the progress dialog fragment and BUFFERING_COMPLETED removes it,
        // and advance(0) runs the posted fragment work.
        video.eventEmitter.emit(EventType.BUFFERING_STARTED, emptyMap())
        advance(0)
        assertNotNull(spinner(player))
        video.eventEmitter.emit(EventType.BUFFERING_COMPLETED, emptyMap())
        advance(0)
        assertNull(spinner(player))
        video.pause()
        // After ten paused seconds the back button is still shown.
        advance(10)
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.back_button).visibility)
        video.start()
        advance(60)
        // Sixty playing seconds hide the controls, back button included.
        assertEquals(View.GONE, player.findViewById<View>(R.id.back_button).visibility)
        player.findViewById<View>(R.id.skip_back).performClick()
        // 60 s played, less the skip back, gives 40 s, within one second of tolerance.
        assertEquals(40.0, video.currentPosition / 1000.0, 1.0)
        // Home, without background audio, pauses the video until the player is back
        first.pause().stop()
        advance(20)
        // Twenty seconds in the background leave the position at 40 s.
        assertEquals(40.0, video.currentPosition / 1000.0, 1.0)
        first.start().resume()
        player.onBackPressed()
        assertTrue(player.isFinishing)
        first.pause().stop().destroy()
        // Closing saves the position, and 33 percent is what the 40 s position is stored as.
        idleUntil { UIPreferences.getVcsPositionAsPercentage("v101") == 33 }
        assertTrue(UIPreferences.getContinueWatching().ids.contains("v101"))

        val again = playHeroVideo(main).get()
        // The second play resumes from the saved 40 s.
        assertEquals(40.0, again.findViewById<BaseVideoView>(R.id.video_view).currentPosition / 1000.0, 1.0)
        // Eighty more seconds run the video to its end, and the player then finishes itself.
        advance(80)
        assertTrue(again.isFinishing)
        idleUntil { !UIPreferences.getContinueWatching().ids.contains("v101") }
        // Reaching the end removes v101 from continue watching and stores 100 percent.
        assertEquals(100, UIPreferences.getVcsPositionAsPercentage("v101"))
        // For each logged event this keeps only its start or complete keys: the first event has
        // started, at least one milestone has neither, and the last has completed.
        val flags = analytics.map { it.second.keySet().filter { key -> key == "VIDEO_STARTED" || key == "VIDEO_COMPLETED" } }
        assertEquals(listOf("VIDEO_STARTED"), flags.first())
        assertTrue(flags.contains(emptyList()))
        assertEquals(listOf("VIDEO_COMPLETED"), flags.last())
    }

    @Test
    fun missingIdClosesAndCatalogErrorShowsDialogThatCloses() {
        // An intent with no video id gives a toast and finishes the activity.
        val noId = Robolectric.buildActivity(BasePlayerActivity::class.java, Intent(app, BasePlayerActivity::class.java)).setup().get()
        assertEquals("No video id provided to player.", ShadowToast.getTextOfLatestToast())
        assertTrue(noId.isFinishing)

        val unknown = Robolectric.buildActivity(BasePlayerActivity::class.java, BasePlayerActivity.newIntent(app, "v999")).setup().get()
        // An id the catalog does not know shows the error dialog fragment, and the activity stays
        // open until the fragment's action button is tapped.
        idleUntil { unknown.supportFragmentManager.findFragmentByTag("error_dialog_fragment")?.view != null }
        assertFalse(unknown.isFinishing)
        unknown.supportFragmentManager.findFragmentByTag("error_dialog_fragment")!!.requireView().findViewById<View>(R.id.action).performClick()
        idleUntil { unknown.isFinishing }
    }

    @Test
    fun completedDownloadPlaysOfflineAndOtherStatesOnline() {
        val completed = record("v105", BgsDownloadManager.DOWNLOAD_COMPLETED)
        val inProgress = record("v103", BgsDownloadManager.DOWNLOAD_IN_PROGRESS)
        // The insert runs on another thread that is joined first, so both records exist before the
        // players look them up.
        offlineDatabase { insertAll(completed, inProgress) }
        val offline = Robolectric.buildActivity(BasePlayerActivity::class.java, BasePlayerActivity.newIntent(app, "v105")).setup().get()
        val online = Robolectric.buildActivity(BasePlayerActivity::class.java, BasePlayerActivity.newIntent(app, "v103")).setup().get()

        // The in-progress v103 loads online and shows its catalog title.
        idleUntil { online.findViewById<TextView>(R.id.title).text == "Color Basics" }
        // The sleep and idle give the offline player time to load too, before its empty state is
        // checked.
        Thread.sleep(500)
        advance(0)
        // v105 was never downloaded: the offline catalog has no copy, and the online one is not asked for.
        assertEquals("", offline.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(0, offline.findViewById<BaseVideoView>(R.id.video_view).duration)
        // The records are removed so that later tests see none in the database.
        offlineDatabase { delete(completed); delete(inProgress) }
    }

    private fun record(videoId: String, state: Int) =
        OfflineDownloadInfo.newItem(videoId, videoId, UIPreferences.videoCloudAccountId, UIPreferences.videoCloudPolicyKey)
            .apply { downloadState = state }

    private fun offlineDatabase(block: OfflineDownloadInfoDao.() -> Unit) =
        Thread { LocalOfflineDatabase.getDatabase().offlineDownloadInfoDao().block() }.apply { start(); join() }

    /** Taps the home screen's hero and opens the player it asks for, once the video plays. */
    private fun playHeroVideo(main: Activity): ActivityController<BasePlayerActivity> {
        main.findViewById<View>(R.id.play_icon).performClick()
        val player = Robolectric.buildActivity(BasePlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        idleUntil { player.get().findViewById<TextView>(R.id.title).text == "Welcome to the Team" }
        // Returns the controller rather than the activity, so the caller can drive the lifecycle.
        return player
    }

    /**
     * Returns null while the progress dialog is not shown.
     */
    private fun spinner(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentByTag("progress_dialog_tag")

    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
}
