/*
 * Robolectric tests that drive search twice over: through the toolbar search screen of a signed-in
 * app, and through SearchViewModel directly against the local server started before each test. The
 * direct calls hand a Results listener to the view model and block in await until one of its three
 * callbacks has filled a field. UI checks read tile titles by walking the results view tree.
 * Analytics checks read the last recorded "SEARCH" event. Each test closes the signed-in app
 * afterwards.
 */
package com.brightcove.template.app.android.search

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.brightcove.player.model.Playlist
import com.brightcove.template.app.android.BuildConfig
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.SignedInApp
import com.brightcove.template.app.android.SignedInApp.settle
import com.brightcove.template.app.android.SignedInApp.toolbarTitle
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.idleUntil
import com.brightcove.template.app.android.player.BasePlayerActivity
import com.brightcove.template.app.android.ui.UIPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseSearchFragmentTest {
    /**
     * One application instance serves as the Context for every direct search and analytics lookup
     * in a test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Sign-in, screens and search results all come from this server, so it has to run before
        // any test body.
        LocalServer.start()
    }

    @After
    fun close() {
        // Tears down whatever SignedInApp.start opened, so the next test starts with no signed-in
        // activity.
        SignedInApp.close()
    }

    @Test
    fun toolbarSearchShowsMatchingTilesAndBackLeavesIt() {
        // Signs in as user "100002". The following click checks that opening search hides the
        // toolbar and shows the initial heading instead.
        val main = SignedInApp.start("100002")
        main.findViewById<View>(R.id.search_icon).performClick()
        settle(main)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.initial_heading).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.toolbar).visibility)
        val searchBox = main.findViewById<EditText>(R.id.search_box)

        searchBox.setText("this")
        settle(main)
        // Results arrive asynchronously, so the test idles until at least one tile title exists
        // before it compares the list.
        idleUntil { tileTitles(main.findViewById(R.id.results_container)).isNotEmpty() }
        assertEquals(listOf("Leadership Summit Highlights", "New This Week"), tileTitles(main.findViewById(R.id.results_container)))
        // The event values are strings: the term typed and the result value, here "1".
        assertEquals(listOf("this", "1"), lastSearchEvent())
        (SignedInApp.viewWithText(main.findViewById(R.id.results_container), "New This Week").parent as View)
            .findViewById<View>(R.id.thumbnail).performClick()
        // Clicking a tile's thumbnail starts the player activity, and its intent carries that
        // tile's video id, "v108" for "New This Week".
        assertEquals("v108", shadowOf(main).nextStartedActivity.getStringExtra(BasePlayerActivity.EXTRA_VIDEO_ID))

        // The query only matches a video in another language, so the empty message replaces the
        // tiles and quotes the query.
        searchBox.setText("cumbre") // only in a Spanish video
        settle(main)
        idleUntil { main.findViewById<View>(R.id.empty_message).visibility == View.VISIBLE }
        assertEquals("No results for \"cumbre\"", main.findViewById<TextView>(R.id.empty_message).text.toString())

        // Clearing the box brings back the initial heading rather than an empty-results message.
        searchBox.setText("")
        settle(main)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.initial_heading).visibility)
        // Back pops the search fragment off the back stack, leaving zero entries, and restores the
        // toolbar with the "Home" title.
        main.onBackPressed()
        settle(main)
        assertEquals(0, main.supportFragmentManager.backStackEntryCount)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.toolbar).visibility)
        assertEquals("Home", toolbarTitle(main))

        // Leaving before a typed query's search starts leaves no search behind.
        main.findViewById<View>(R.id.search_icon).performClick()
        settle(main)
        main.findViewById<EditText>(R.id.search_box).setText("col")
        // Back is pressed before settle, so the debounced search for "col" has not run when the
        // fragment leaves.
        main.onBackPressed()
        settle(main)
        assertEquals("Home", toolbarTitle(main))
    }

    @Test
    fun resultsKeepOnlyVideosOfTheLanguageAndTheUsersRole() {
        // The consultant level lets role-restricted videos through: "color" yields v103 in English
        // and v104 in Spanish, and under "default" the same query yields no results.
        UIPreferences.setCurrentAuthLevel("consultant")
        assertEquals(listOf("v103"), search("color", "en").videos)
        assertEquals(listOf("v104"), search("color", "es").videos)
        UIPreferences.setCurrentAuthLevel("default")
        assertEquals("color", search("color", "en").noResults)
    }

    @Test
    fun noMatchesOrAFailedCallShowTheNoResultsText() {
        // A query that matches nothing reaches onNoResults with the query itself, and the
        // analytics event records "0".
        val noMatch = search("zzqx", "en")
        assertEquals("zzqx", noMatch.noResults)
        assertEquals("No results for \"zzqx\"", noMatch.viewModel.getNoResultsString(app))
        assertEquals(listOf("zzqx", "0"), lastSearchEvent())

        // A wrong policy key makes the Video Cloud call fail, and the failure also ends in
        // onNoResults. The finally block puts the build's key back, because UIPreferences keeps
        // the wrong one for whatever runs next.
        UIPreferences.videoCloudPolicyKey = "not-the-policy-key"
        try {
            assertEquals("color", search("color", "en").noResults)
        } finally {
            UIPreferences.videoCloudPolicyKey = BuildConfig.VIDEO_CLOUD_POLICY_KEY
        }
    }

    @Test
    fun middlewareSearchShowsResultsOnlyWhenAComponentHasContent() {
        // The sample build has the middleware flag off, so its search is called as performSearch would with it on.
        val searchMiddleware = SearchViewModel::class.java
            .getDeclaredMethod("searchMiddleware", String::class.java, Context::class.java).apply { isAccessible = true }

        // searchQuery is set by hand before the reflective call, because this path does not go
        // through performSearch.
        val search = { query: String ->
            Results().also { it.viewModel.searchQuery = query; searchMiddleware.invoke(it.viewModel, query, app) }.await()
        }
        // Of the middleware components, only the first is checked; its content ids are exactly
        // ["mw-2"].
        assertEquals(listOf("mw-2"), search("color").components!![0].contentConfiguration!!.content!!.map { it.contentId })
        assertEquals("zzqx", search("zzqx").noResults)
    }

    /**
     * Collects whichever SearchViewModel callback fires. Each field stays null until its own
     * callback sets it.
     */
    private class Results : SearchViewModel.SearchResultsListener {
        /**
         * The view model is built with this object as its listener, so every callback lands in the
         * fields below.
         */
        val viewModel = SearchViewModel(this)
        var videos: List<String>? = null
        var components: List<ViewData>? = null
        var noResults: String? = null

        override fun onMiddlewareSearchResults(components: ArrayList<ViewData>) { this.components = components }
        override fun onNoResults(searchQuery: String) { noResults = searchQuery }
        override fun onVideoCloudSearchResults(playlist: Playlist) { videos = playlist.videos.map { it.id } }

        /**
         * Returns this same Results after idling until any one of the three fields is non-null, so
         * callers can chain straight onto a search.
         */
        fun await() = also { idleUntil { videos != null || components != null || noResults != null } }
    }

    /**
     * Runs a Video Cloud search for one query and language on a fresh view model and waits for its
     * outcome.
     */
    private fun search(query: String, language: String) =
        Results().also { it.viewModel.performSearch(query, language, app) }.await()

    /**
     * Takes the newest event named "SEARCH" and returns its SEARCH_TERM and SEARCH_RESULT strings.
     * Kotlin's last with a predicate throws NoSuchElementException if no such event was logged.
     */
    private fun lastSearchEvent() = FirebaseAnalytics.getInstance(app).events.last { it.first == "SEARCH" }.second
        .let { listOf(it.getString("SEARCH_TERM"), it.getString("SEARCH_RESULT")) }

    /**
     * Depth-first walk that collects the text of every TextView with id text1, in child order, so
     * the list follows the on-screen order of the tiles.
     */
    private fun tileTitles(root: View): List<String> {
        val titles = ArrayList<String>()
        fun walk(view: View) {
            if (view.id == R.id.text1 && view is TextView) titles.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return titles
    }
}
