/*
 * Robolectric tests for the functions that turn VideoParser videos and playlists, middleware
 * content lists and locally saved favorites into ViewData for screen components. The components
 * come from parseScreenDataJson, so view types, child configurations and click events are read the
 * way the app reads them. A FreshPreferences rule is applied to every test. The favorites test
 * relies on starting from an empty list before it saves one video. One test also round-trips a
 * ContentItem through an Android Parcel.
 */
package com.brightcove.template.app.android.utils

import android.os.Parcel
import com.brightcove.player.edge.VideoParser
import com.brightcove.player.event.EventEmitterImpl
import com.brightcove.template.app.android.FreshPreferences
import com.brightcove.template.app.android.data.model.ContentItem
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.ui.ComponentViewType
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.ui.event.EventType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewDataUtilsTest {
    @get:Rule
    val preferences = FreshPreferences()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A single test video: custom_fields supplies the expiration date shown in text2, and
     * offline_enabled is true, matching the downloadEnabled the tests expect.
     */
    private val video = VideoParser.buildVideoFromJSON(JSONObject("""{"id": "v1", "name": "One", "reference_id": "ref-1",
        "description": "Short", "long_description": "Long", "thumbnail": "http://127.0.0.1:8765/images/t.png",
        "custom_fields": {"expiration_date": "2030-12-31"}, "offline_enabled": true}"""), EventEmitterImpl())

    /**
     * Wraps one component's JSON in a components array, parses it as a screen and returns the
     * first component.
     */
    private fun viewData(json: String) = parseScreenDataJson(app, """{"components": [$json]}""").components!![0]

    @Test
    fun fromVideoFillsTextsPerViewType() {
        val detail = fromVideo(video, viewData("""{"view_type": "detail_tile_component", "click_event": {"type": "play_video"}}"""), app.resources)
        // For a detail tile, text1 is the name, text2 the expires_on string and text3 the long
        // description.
        assertEquals(listOf("One", "Expires on 2030-12-31", "Long"), listOf(detail.text1, detail.text2, detail.text3))
        assertEquals("http://127.0.0.1:8765/images/t.png", detail.thumbnailUrl)
        assertEquals(listOf("v1", "v1", true), listOf(detail.contentId, detail.videoCloudId, detail.downloadEnabled))
        assertEquals(EventType.PLAY_VIDEO, detail.clickEvent!!.type)
        // The view type picks the fields. A basic tile takes the short description as text3, and a
        // basic hero leaves text2 empty instead of showing the expiry.
        assertEquals("Short", fromVideo(video, ViewData(viewType = ComponentViewType.BASIC_TILE_COMPONENT), app.resources).text3)
        assertEquals("", fromVideo(video, ViewData(viewType = ComponentViewType.BASIC_HERO_COMPONENT), app.resources).text2)
    }

    @Test
    fun fromPlaylistNamesTheParentAndMakesAChildPerVideo() {
        val playlist = VideoParser.buildPlaylistFromJSON(JSONObject("""{"name": "Picks", "videos": [{"id": "a", "name": "A", "poster": "a.png"}, {"id": "b", "name": "B", "poster": "b.png"}]}"""), EventEmitterImpl())
        val carousel = viewData("""{"view_type": "titled_carousel_component", "child_configuration": {"view_type": "single_line_tile_component"}}""")
        // fromPlaylist fills and returns the same ViewData it was given rather than a new one, and
        // takes text1 from the playlist name.
        assertSame(carousel, fromPlaylist(carousel, playlist, app.resources))
        assertEquals("Picks", carousel.text1)
        assertEquals(listOf("A", "B"), carousel.children!!.map { it.text1 })
        assertEquals(ComponentViewType.SINGLE_LINE_TILE_COMPONENT, carousel.children!![0].viewType)

        val plain = ViewData(viewType = ComponentViewType.BASIC_LIST)
        fromPlaylist(plain, playlist, app.resources)
        // Without a child_configuration, the children default to basic tiles.
        assertEquals(ComponentViewType.BASIC_TILE_COMPONENT, plain.children!![0].viewType)
        val empty = VideoParser.buildPlaylistFromJSON(JSONObject("""{"name": "None", "videos": []}"""), EventEmitterImpl())
        // An empty playlist leaves the earlier children in place, so the A and B children from the
        // previous call are still there.
        assertEquals(listOf("A", "B"), fromPlaylist(plain, empty, app.resources).children!!.map { it.text1 })
    }

    @Test
    fun fromContentListUsesTileOrSlideMetadata() {
        val item = """{"id": "mw-1", "extId": "v105", "metadata": {"rating": "TV-PG"},
            "tile": {"header": "Tile", "subHeader": "Tile sub", "image": {"url": "tile.png"}},
            "slide": {"header": "Slide", "description": "Slide text", "image": {"url": "slide.png"}}}"""
        val grid = fromContentList(viewData("""{"view_type": "titled_grid_component",
            "content_configuration": {"content_source": "middleware", "content": [$item, $item]},
            "child_configuration": {"view_type": "basic_tile_component"}}"""))
        assertEquals(listOf("Tile", "Tile"), grid.children!!.map { it.text1 })
        // Grid children take header, subHeader and image URL from the tile block; id becomes
        // contentId and extId becomes videoCloudId.
        assertEquals(listOf("Tile sub", "tile.png", "mw-1", "v105"), grid.children!![0].let { listOf(it.text2, it.thumbnailUrl, it.contentId, it.videoCloudId) })

        val slide = fromContentList(viewData("""{"view_type": "divided_slide_component",
            "content_configuration": {"content_source": "middleware", "content": [$item]}}"""))
        // A divided slide reads the slide block instead: the slide header and image, the metadata
        // rating as text3 and the slide description as text4.
        assertEquals(listOf("Slide", "slide.png", "TV-PG", "Slide text"), listOf(slide.text1, slide.thumbnailUrl, slide.text3, slide.text4))
        val detail = fromContentList(viewData("""{"view_type": "player_detail_component",
            "content_configuration": {"content_source": "middleware", "content": [$item]}}"""))
        // A player detail mixes both blocks: the title from tile, the rating from metadata and the
        // text from slide.
        assertEquals(listOf("Tile", "TV-PG", "Slide text"), listOf(detail.text1, detail.text3, detail.text4))
    }

    @Test
    fun contentItemKeepsEveryFieldThroughAParcel() {
        val item = ContentItem(contentId = "mw-1", genres = arrayListOf("Leadership"), seasonNumber = "2",
            episodeNumber = "5", previewVideoId = "v105")
        val parcel = Parcel.obtain().apply { writeParcelable(item, 0); setDataPosition(0) }
        // The position is reset to 0 before reading, or the read would start after the written
        // data; the read object must equal the original.
        assertEquals(item, parcel.readParcelable<ContentItem>(ContentItem::class.java.classLoader))
    }

    @Test
    fun fromLocalListStylesSavedItemsWithTheChildConfiguration() {
        val favorites = """{"view_type": "titled_carousel_component", "content_configuration": {"content_source": "local_favorites"},
            "child_configuration": {"view_type": "single_line_tile_component", "click_event": {"type": "add_screen", "screen": "video_detail"}}}"""
        // Before anything is saved, the favorites children are an empty list, not null.
        assertEquals(emptyList<ViewData>(), fromLocalList(viewData(favorites)).children)
        UIPreferences.addToLocalFavorites(video, app.resources)
        val child = fromLocalList(viewData(favorites)).children!!.single()
        assertEquals(listOf("One", "v1"), listOf(child.text1, child.contentId))
        assertEquals(ComponentViewType.SINGLE_LINE_TILE_COMPONENT, child.viewType)
        // The saved child takes its view type and click event from child_configuration.
        assertEquals("video_detail", child.clickEvent!!.screen)
        // A component with no content_configuration gets null children rather than an empty list.
        assertNull(fromLocalList(viewData("""{"view_type": "titled_carousel_component"}""")).children)
    }
}
