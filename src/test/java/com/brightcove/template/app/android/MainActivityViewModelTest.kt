/*
 * Drives MainActivityViewModel against the local server under Robolectric and records whatever its
 * DataListener reports into three lists, which each test then checks. populate wraps component
 * JSON in a screen, passes it to populateScreen and runs the main looper until a screen or an
 * error arrives. call builds the content_configuration fragment that names a component's source
 * and request. The tests cover video cloud, menu item, event video and local favorites sources,
 * the language and role filter, loadScreen for each DataLocation with its errors, and the
 * companion's new-content helpers.
 */
package com.brightcove.template.app.android

import com.brightcove.player.edge.VideoParser
import com.brightcove.player.event.EventEmitterImpl
import com.brightcove.player.model.Playlist
import com.brightcove.template.app.android.MainActivityViewModel.Companion.getVideoIdsFromPlaylist
import com.brightcove.template.app.android.MainActivityViewModel.Companion.newContentAdded
import com.brightcove.template.app.android.data.model.DataLocation
import com.brightcove.template.app.android.data.model.MenuConfig
import com.brightcove.template.app.android.data.model.ScreenData
import com.brightcove.template.app.android.data.model.ScreenInfo
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.ui.ComponentViewType
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.ui.event.EventType
import com.brightcove.template.app.android.ui.event.ViewClickEvent
import com.brightcove.template.app.android.utils.parseScreenDataJson
import com.google.gson.Gson
import localserver.LocalServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityViewModelTest {
    @get:Rule
    val preferences = FreshPreferences()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * populate clears this list before each call, so single() there sees only that call's screen.
     */
    private val screens = mutableListOf<ScreenData>()
    /**
     * This list is never cleared, so later checks count errors across the whole test.
     */
    private val errors = mutableListOf<Throwable>()
    private val natives = mutableListOf<String>()
    /**
     * One instance per test; its listener only appends to the three lists above.
     */
    private val viewModel = MainActivityViewModel(object : MainActivityViewModel.DataListener {
        override fun onScreenData(screenData: ScreenData) { screens.add(screenData) }
        override fun onError(t: Throwable) { errors.add(t) }
        override fun loadNativeScreen(screenId: String) { natives.add(screenId) }
    }, app.resources)

    @Before
    fun startServer() {
        LocalServer.start()
    }

    /**
     * Returns the components of the single screen delivered. If an error arrives instead, screens
     * stays empty and single() throws.
     */
    private fun populate(json: String, menuItem: MenuConfig.MenuItem? = null, event: ViewClickEvent? = null): Array<ViewData> {
        screens.clear()
        viewModel.populateScreen(parseScreenDataJson(app, """{"components": [$json]}"""), menuItem, event)
        // The view model answers on other threads and posts back to the main looper, so the result
        // shows up only while the looper is idled.
        idleUntil { screens.isNotEmpty() || errors.isNotEmpty() }
        return screens.single().components!!
    }

    /**
     * The raw string opens with a quote. For example, call("menu_item") yields
     * "content_configuration": {"content_source": "menu_item"}, and a second argument
     * "playlists/x" adds "content_call": {"default": {"en": "playlists/x"}}.
     */
    private fun call(source: String, call: String? = null) =
        """"content_configuration": {"content_source": "$source"${call?.let { """, "content_call": {"default": {"en": "$it"}}""" } ?: ""}}"""

    /**
     * A null children list maps to an empty list, so a component that got nothing equals
     * emptyList().
     */
    private fun ViewData.names() = children.orEmpty().map { it.text1 }

    @Test
    fun populateScreenFillsNestedMenuItemAndEventVideoComponents() {
        // The role must be set before populate, because the videos filter reads it while filling.
        UIPreferences.setCurrentAuthLevel("consultant")
        val menuItem = Gson().fromJson("""{"title": {"en": "Color"}, ${call("video_cloud", "videos?q=%22color%22")}}""",
            MenuConfig.MenuItem::class.java)
        val event = ViewClickEvent(EventType.ADD_SCREEN, viewData = ViewData(viewType = ComponentViewType.BASIC_TILE_COMPONENT, contentId = "v101"))
        // A list whose nested carousel has its own call, a grid that takes its call from the menu
        // item, and a carousel whose {video_id} is replaced by the passed event's contentId,
        // "pl-new".
        val components = populate("""
            {"view_type": "basic_list_component", "children": [
              {"view_type": "titled_carousel_component", ${call("video_cloud", "playlists/pl-leaders")}}]},
            {"view_type": "titled_grid_component", ${call("menu_item")}},
            {"view_type": "basic_carousel_component", ${call("video_cloud", "playlists/{video_id}")}}""",
            menuItem, ViewClickEvent(EventType.ADD_SCREEN, viewData = ViewData(viewType = ComponentViewType.BASIC_TILE_COMPONENT, contentId = "pl-new")))
        // The nested child is filled as well, with its title and videos taken from pl-leaders.
        assertEquals("Leadership", components[0].children!![0].text1)
        assertEquals(listOf("Leadership Summit Highlights", "Lo mejor de la cumbre de liderazgo"), components[0].children!![0].names())
        // The menu item's videos call is filtered by language (en) and role (consultant).
        assertEquals(listOf("Color Basics"), components[1].names())
        // {video_id} became pl-new, and the playlist's order is kept.
        assertEquals(listOf("Welcome to the Team", "Color Basics", "Skin Care Routine Tips"), components[2].names())
        assertTrue(errors.isEmpty())

        // The event's video is fetched by id, or taken as it is when the event carries it.
        val detail = populate("""{"view_type": "detail_tile_component", ${call("event_video")}}""", event = event)[0]
        // The event's contentId v101 is fetched by id, while the view type comes from the
        // component JSON.
        assertEquals("Welcome to the Team", detail.text1)
        assertEquals(ComponentViewType.DETAIL_TILE_COMPONENT, detail.viewType)
        // The name is changed only locally. Getting "Carried" back shows that a video carried in
        // the event's viewData is used without fetching it again.
        detail.video!!.properties["name"] = "Carried"
        event.viewData = detail
        assertEquals("Carried", populate("""{"view_type": "detail_tile_component", ${call("event_video")}}""", event = event)[0].text1)
    }

    @Test
    fun videosCallsAreFilteredByLanguageAndRole() {
        val leadership = """{"view_type": "basic_carousel_component", ${call("video_cloud", "videos?q=%22leadership%22")}},
            {"view_type": "basic_carousel_component", ${call("video_cloud", "playlists/pl-leaders")}}"""
        UIPreferences.setCurrentAuthLevel("consultant")
        val consultant = populate(leadership)
        // The leadership search returns nothing for a consultant, but the playlist call is not
        // filtered and still gives both videos.
        assertEquals(emptyList<String>(), consultant[0].names())
        assertEquals(2, consultant[1].names().size)
        UIPreferences.setCurrentAuthLevel("director")
        // A director gets the search result, limited to the English video.
        assertEquals(listOf("Leadership Summit Highlights"), populate(leadership)[0].names())
        UIPreferences.setPreferredLanguage("es")
        // Switching the language to es swaps in the Spanish version only.
        assertEquals(listOf("Lo mejor de la cumbre de liderazgo"), populate(leadership)[0].names())
    }

    @Test
    fun localListsAreFilledOnlyWhenSignedIn() {
        // The video is built locally rather than fetched, and saved as a favorite before signing
        // in.
        val video = VideoParser.buildVideoFromJSON(JSONObject("""{"id": "v9", "name": "Saved", "poster": "v9.png"}"""), EventEmitterImpl())
        UIPreferences.addToLocalFavorites(video, app.resources)
        val favorites = """{"view_type": "titled_carousel_component", ${call("local_favorites")},
            "child_configuration": {"view_type": "single_line_tile_component", "click_event": {"type": "play_video"}}}"""
        // The favorite is stored, but while signed out the list stays empty.
        assertEquals(emptyList<String>(), populate(favorites)[0].names())
        // Any stored auth state counts as signed in here, even "{}".
        UIPreferences.setAuthState("{}")
        // child_configuration sets the child's view type and click event.
        val child = populate(favorites)[0].children!!.single()
        assertEquals("Saved", child.text1)
        assertEquals(ComponentViewType.SINGLE_LINE_TILE_COMPONENT, child.viewType)
        assertEquals(EventType.PLAY_VIDEO, child.clickEvent!!.type)
    }

    @Test
    fun loadScreenReadsEachLocationAndReportsErrors() {
        val menuItem = MenuConfig.MenuItem(title = mapOf("en" to "From menu"))
        // Passing a menu item and an event makes the S3 screen addable with a back button, and its
        // title comes from the menu item.
        viewModel.loadScreen(app, ScreenInfo("library", DataLocation.S3, "screens/library.json"), menuItem, ViewClickEvent(EventType.ADD_SCREEN))
        viewModel.loadScreen(app, ScreenInfo("my_list", DataLocation.LOCAL, "my_list.json"))
        viewModel.loadScreen(app, ScreenInfo("shows", DataLocation.MIDDLEWARE, "/screens/{id}"), menuItem)
        // A NATIVE location goes to loadNativeScreen, not onScreenData, so only three screens
        // arrive.
        viewModel.loadScreen(app, ScreenInfo("settings", DataLocation.NATIVE))
        idleUntil { screens.size == 3 }
        val byId = screens.associateBy { it.id }
        assertTrue(byId.getValue("library").shouldAdd && byId.getValue("library").backButtonVisible)
        assertEquals("From menu", byId.getValue("library").getLocalizedTitle(app.resources))
        assertEquals("My List", byId.getValue("my_list").getLocalizedTitle(app.resources))
        assertEquals("Shows", byId.getValue("shows").getLocalizedTitle(app.resources))
        assertEquals(4, byId.getValue("shows").components!![4].children!!.size)
        assertEquals(listOf("settings"), natives)

        // A missing local file, two failing remote loads and a screen with no components each add
        // one error, and no screen is delivered.
        viewModel.loadScreen(app, ScreenInfo("missing", DataLocation.LOCAL, "missing.json"))
        viewModel.loadScreen(app, ScreenInfo("gone", DataLocation.S3, "screens/gone.json"))
        viewModel.loadScreen(app, ScreenInfo("gone", DataLocation.MIDDLEWARE, "screens/{id}"))
        viewModel.populateScreen(ScreenData(components = arrayOf()), null, null)
        idleUntil { errors.size == 4 }
        assertEquals(3, screens.size)
    }

    @Test
    fun newContentIsReportedOnlyAgainstAStoredList() {
        // New content means the new list is longer than a non-empty stored one. Here stored a,b
        // and new a,b,c give true. An empty stored list, a shorter new list or an empty new list
        // each give false.
        assertTrue(newContentAdded(listOf("a", "b", "c"), listOf("a", "b")))
        assertFalse(newContentAdded(listOf("a", "b", "c"), emptyList()))
        assertFalse(newContentAdded(listOf("a"), listOf("a", "b")))
        assertFalse(newContentAdded(emptyList(), listOf("a")))

        val playlist = VideoParser.buildPlaylistFromJSON(JSONObject("""{"name": "p", "videos": [
            {"id": "v2"}, {"id": "v1"}, {"id": "v2"}]}"""), EventEmitterImpl())
        // Duplicates are dropped and first-seen order is kept: v2, v1, v2 becomes v2, v1.
        assertEquals(listOf("v2", "v1"), getVideoIdsFromPlaylist(playlist).toList())
        // A playlist without videos yields an empty set.
        assertEquals(emptySet<String>(), getVideoIdsFromPlaylist(Playlist(HashMap(), emptyList())))
    }
}
