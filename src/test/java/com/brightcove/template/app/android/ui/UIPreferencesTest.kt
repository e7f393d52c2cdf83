/*
 * Robolectric tests of the local favorites and continue-watching lists in UIPreferences. Both hold
 * at most 24 ids, newest first, separately for each profile id. The test class subscribes itself
 * on the default EventBus, so every ShowModalEvent header is recorded in modals. UIPreferences is
 * re-initialised for each test and marked uninitialised afterwards.
 */
package com.brightcove.template.app.android.ui

import com.brightcove.player.model.Video
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.event.ShowModalEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UIPreferencesTest {
    private val resources = RuntimeEnvironment.getApplication().resources
    /**
     * Headers of the modals posted during a test, in posting order.
     */
    private val modals = ArrayList<String>()

    @Subscribe
    fun onShowModalEvent(event: ShowModalEvent) {
        modals.add(event.header)
    }

    @Before
    fun setUp() {
        UIPreferences.initialized = false
        UIPreferences.init(RuntimeEnvironment.getApplication())
        // Registration happens after init, so any modal posted during a test is caught; tearDown
        // unregisters it so the subscriber does not leak into other tests.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        UIPreferences.initialized = false
    }

    @Test
    fun favoritesHold24NewestFirstPerProfileAndShowTheFirstAddModalOnce() {
        for (n in 1..24) UIPreferences.addToLocalFavorites(video(n), resources)
        // Re-adding v3, which is already present, leaves the order unchanged. Adding v25 to a full
        // list of 24 is refused, so the list still reads v24 down to v1.
        UIPreferences.addToLocalFavorites(video(3), resources)
        UIPreferences.addToLocalFavorites(video(25), resources)
        assertEquals((24 downTo 1).map { "v$it" }, UIPreferences.getLocalFavorites().ids)
        assertEquals("Video 24", UIPreferences.getLocalFavorites().content[0].text1)
        // Exactly two modals: the first-add modal once, then the limit modal formatted with 24.
        assertEquals(listOf(resources.getString(R.string.favorites_modal_header),
            resources.getString(R.string.favorites_limit_header, 24)), modals)
        // Removing v24 frees one place, so v25 now goes in at the front.
        UIPreferences.removeFromLocalFavorites("v24")
        UIPreferences.addToLocalFavorites(video(25), resources)
        assertEquals("v25", UIPreferences.getLocalFavorites().ids[0])

        // Switching to the "kids" profile gives an empty, separate list. Its first add shows no
        // modal, because modals stays at two entries.
        UIPreferences.setProfileId("kids")
        UIPreferences.addToLocalFavorites(video(1), resources)
        assertEquals(listOf("v1"), UIPreferences.getLocalFavorites().ids)
        assertEquals(2, modals.size)
        // Back on "default", all 24 favorites are still there.
        UIPreferences.setProfileId("default")
        assertEquals(24, UIPreferences.getLocalFavorites().ids.size)
    }

    @Test
    fun continueWatchingHolds24NewestAndMovesAReplayToTheFront() {
        // Twenty-five plays into a 24-entry list drop the oldest, v1.
        for (n in 1..25) UIPreferences.addToContinueWatching(video(n), resources)
        assertEquals((25 downTo 2).map { "v$it" }, UIPreferences.getContinueWatching().ids)
        // Replaying v10 moves it to the front without duplicating it, and the other entries keep
        // their relative order.
        UIPreferences.addToContinueWatching(video(10), resources)
        assertEquals(listOf("v10") + (25 downTo 2).filter { it != 10 }.map { "v$it" }, UIPreferences.getContinueWatching().ids)
        assertEquals("Video 10", UIPreferences.getContinueWatching().content[0].text1)

        UIPreferences.setProfileId("kids")
        assertEquals(emptyList<String>(), UIPreferences.getContinueWatching().ids)
    }

    /**
     * A minimal Video with only an id, a name "Video n" and a thumbnail on the local address.
     */
    private fun video(n: Int) =
        Video(mapOf("id" to "v$n", "name" to "Video $n", "thumbnail" to "http://127.0.0.1:8765/images/v$n.png"), emptySet(), emptyList())
}
