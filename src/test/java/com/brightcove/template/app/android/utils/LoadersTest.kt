/*
 * Robolectric tests that run the app's loaders against LocalServer, which startServer starts
 * before each test. They check both the JSON each loader delivers and the 404 HttpException it
 * reports for a path the server lacks. Listener-based loaders go through load, which blocks until
 * a result arrives. The last test calls VideoCloudService directly, takes the RxJava result with a
 * blocking single(), and passes it through parseVideo, parsePlaylist and fromVideo.
 */
package com.brightcove.template.app.android.utils

import com.brightcove.template.app.android.MainActivityViewModel.Companion.parsePlaylist
import com.brightcove.template.app.android.MainActivityViewModel.Companion.parseVideo
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.idleUntil
import com.brightcove.template.app.android.network.VideoCloudService
import com.brightcove.template.app.android.ui.ComponentViewType
import com.brightcove.template.app.android.ui.UIPreferences
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class LoadersTest {

    /**
     * Records whichever callback arrives; load checks these two fields to see that the request has
     * finished.
     */
    private class Answer : NetworkDataListener {
        var json: String? = null
        var error: Throwable? = null
        override fun onJson(json: String) { this.json = json }
        override fun onError(e: Throwable?) { error = e }
    }

    private fun load(loader: (NetworkDataListener) -> Unit) = Answer().also { answer ->
        loader(answer)
        // Waits until either callback has set its field, so a test never reads json or error
        // before the loader has answered.
        idleUntil { answer.json != null || answer.error != null }
    }

    @Before
    fun startServer() {
        LocalServer.start()
    }

    @Test
    fun configHostFileOrNotFound() {
        assertTrue(load { loadS3Json("menu.json", it) }.json!!.contains("\"menu_items\""))
        // A missing file comes back through onError as a retrofit HttpException with code 404, not
        // as empty JSON.
        assertEquals(404, (load { loadS3Json("missing.json", it) }.error as HttpException).code())
    }

    @Test
    fun middlewareTemplateOrError() {
        val screen = parseScreenDataJson(RuntimeEnvironment.getApplication(), load { loadMiddlewareTemplateJson("screens/shows", it) }.json!!)
        assertEquals("shows", screen.id)
        assertEquals(ComponentViewType.PLAYER_DETAIL_COMPONENT, screen.components!![0].viewType)
        assertEquals(404, (load { loadMiddlewareTemplateJson("screens/missing", it) }.error as HttpException).code())
    }

    @Test
    fun playbackVideoReachesFromVideoAndUnknownIdIsNotFound() {
        val resources = RuntimeEnvironment.getApplication().resources
        val service = VideoCloudService.create()
        // The account id and policy key come from UIPreferences, and the request path is built as
        // account/videos/v101 or account/playlists/pl-training.
        val account = UIPreferences.videoCloudAccountId
        val key = UIPreferences.videoCloudPolicyKey

        val video = service.fetchVideos(key, "$account/videos/v101").toBlocking().single().parseVideo()
        val tile = fromVideo(video, ViewData(viewType = ComponentViewType.DETAIL_TILE_COMPONENT), resources)
        assertEquals("Welcome to the Team", tile.text1)
        // For a detail tile, text2 is the expires_on string resource filled with the video's
        // expiration date, so the expected value is built from the same resource.
        assertEquals(resources.getString(R.string.expires_on, "2030-12-31"), tile.text2)
        assertEquals("http://127.0.0.1:8765/images/posters/v101.png", tile.thumbnailUrl)
        assertEquals("v101", tile.contentId)
        assertTrue(tile.downloadEnabled)

        val playlist = service.fetchVideos(key, "$account/playlists/pl-training").toBlocking().single().parsePlaylist()
        // parsePlaylist keeps the videos in the order of the response, v101 through v104.
        assertEquals(listOf("v101", "v102", "v103", "v104"), playlist.videos.map { it.id })

        // Here no listener is involved: single() on the blocking observable rethrows the
        // HttpException, which assertThrows catches.
        val notFound = assertThrows(HttpException::class.java) { service.fetchVideos(key, "$account/videos/v999").toBlocking().single() }
        assertEquals(404, notFound.code())
    }
}
