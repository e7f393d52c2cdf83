/*
 * Starts the real main activity signed in against the local server and tests two timed behaviors.
 * The first is polling of monitored playlists, which shows a notification once a video is added.
 * The second is the live slide's Now and Next tiles, checked against the schedule stub. nextPoll
 * moves the main looper's clock forward, waits for the server's reply on its own thread, then
 * idles again to deliver it. The controller lives in a field so that stop can tear the activity
 * down and reset the server even after a failed assertion.
 */
package com.brightcove.template.app.android

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.template.app.android.player.BasePlayerActivity
import com.brightcove.template.app.android.ui.contentScreen.ContentRecyclerAdapter
import com.google.gson.JsonParser
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NewContentAndLiveScheduleTest {
    @get:Rule
    val preferences = FreshPreferences()
    /**
     * Set back to null once a test destroys the activity itself, so stop does not destroy it
     * twice.
     */
    private var controller: ActivityController<BaseMainActivity>? = null

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        LocalServer.reset()
    }

    /** Lets the next poll of each monitored playlist run and answer. */
    private fun nextPoll() {
        // The clock moves 61 seconds so the delayed poll becomes due. The sleep lets the server
        // thread answer, and the second idle runs the posted result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aVideoAddedToAMonitoredPlaylistShowsTheNotificationThatOpensIt() {
        controller = startSignedIn()
        val main = controller!!.get()
        val notification = main.findViewById<View>(R.id.notification)
        // A screen without an auto-advancing carousel keeps the minutes of polling short to run.
        main.clickMenu("Shows")
        main.awaitScreen("Shows")
        // This waits for the first poll to store a baseline. With an empty stored list, new
        // content is never reported.
        idleUntil { LocalPreferences.instance.getMonitoredPlaylist("playlists/pl-new").isNotEmpty() }
        nextPoll()
        // A poll that finds no change leaves the notification hidden.
        assertEquals(View.GONE, notification.visibility)

        LocalServer.addToPlaylist("pl-new", "v108")
        nextPoll()
        idleUntil { notification.visibility == View.VISIBLE }
        // The stored set now includes v108, so the next comparison starts from it.
        assertEquals(setOf("v101", "v103", "v107", "v108"), LocalPreferences.instance.getMonitoredPlaylist("playlists/pl-new"))
        main.findViewById<View>(R.id.action).performClick()
        // The action opens New Videos with one back stack entry and hides the notification.
        main.awaitScreen("New Videos", backStack = 1)
        assertEquals(View.GONE, notification.visibility)
        val grid = main.component(0).findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals("New This Week", (grid.adapter as ContentRecyclerAdapter).items.last().text1)
        main.onBackPressed()
        main.awaitScreen("Shows")

        // The close icon hides it; once the main screen stops, polling stops.
        LocalServer.addToPlaylist("pl-new", "v104")
        nextPoll()
        idleUntil { notification.visibility == View.VISIBLE }
        main.findViewById<View>(R.id.close_icon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, notification.visibility)
        // Once the activity is stopped, a video added later is never stored, which shows that
        // polling ended.
        controller!!.pause().stop()
        LocalServer.addToPlaylist("pl-new", "v106")
        nextPoll()
        assertTrue("v106" !in LocalPreferences.instance.getMonitoredPlaylist("playlists/pl-new"))
        controller!!.destroy()
        controller = null
    }

    @Test
    fun theLiveSlideShowsNowAndNextAndPlaysTheirStreams() {
        controller = startSignedIn()
        val main = controller!!.get()
        val slide = main.component(1)
        // The schedule arrives asynchronously, so the test waits until the Next tile has a title.
        idleUntil { slide.findViewById<View>(R.id.schedule_next).findViewById<TextView>(R.id.title).text.isNotEmpty() }
        // Entries are indexed by show_title, so each tile's title leads to its entry in the stub.
        val schedule = JsonParser.parseString(File("stubs/data/schedule.json").readText()).asJsonObject.getAsJsonArray("schedule")
            .map { it.asJsonObject }.associateBy { it.get("show_title").asString }
        for ((id, header) in listOf(R.id.schedule_now to "Now", R.id.schedule_next to "Next")) {
            val tile = slide.findViewById<View>(id)
            fun text(textId: Int) = tile.findViewById<TextView>(textId).text.toString()
            val item = schedule.getValue(text(R.id.title))
            assertEquals(header, text(R.id.header))
            assertEquals(item.get("program_name").asString, text(R.id.subtitle))
            // air_time is parsed as a LocalTime and shown in US h:mm a form, so 14:30 appears as
            // 2:30 PM.
            assertEquals(LocalTime.parse(item.get("air_time").asString).format(DateTimeFormatter.ofPattern("h:mm a", Locale.US)), text(R.id.time))
            tile.performClick()
            // The click starts the player, whose video id extra must be the entry's title_code.
            val player = shadowOf(main).nextStartedActivity
            assertEquals(item.get("title_code").asString, player.getStringExtra(BasePlayerActivity.EXTRA_VIDEO_ID))
        }
    }
}
