/*
 * A data-binding view model that runs a search against one of two backends and shows the outcome
 * as one of three screen sections. performSearch cancels any still-active earlier request, stores
 * the query, then uses the middleware search when ottoEnabled is set and the Video Cloud API
 * otherwise. Each path ends in one of two ways. On success it hands results to the
 * SearchResultsListener and sets searchState to RESULTS_VISIBLE. Otherwise it calls onNoResults.
 * Every state change is followed by notifyChange, so bound views re-read the visibility getters.
 * The subscription field holds the running request so the next search can cancel it.
 */
package com.brightcove.template.app.android.search

import android.content.Context
import android.view.View
import androidx.databinding.BaseObservable
import com.brightcove.player.edge.VideoParser
import com.brightcove.player.event.EventEmitterImpl
import com.brightcove.player.model.Playlist
import com.brightcove.template.app.android.BuildConfig
import com.brightcove.template.app.android.MainActivityViewModel
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.analytics.FirebaseAnalyticsHelper
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.network.VideoCloudService
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.utils.NetworkDataListener
import com.brightcove.template.app.android.utils.filterContentByRole
import com.brightcove.template.app.android.utils.filterPlaylistByLanguage
import com.brightcove.template.app.android.utils.filterPlaylistByRole
import com.brightcove.template.app.android.utils.loadMiddlewareTemplateJson
import com.brightcove.template.app.android.utils.observeOnScheduler
import com.brightcove.template.app.android.utils.ottoEnabled
import com.brightcove.template.app.android.utils.parseScreenDataJson
import com.brightcove.template.app.android.utils.subscribeOnScheduler
import com.google.gson.JsonObject
import org.json.JSONObject
import rx.Subscriber
import rx.Subscription
import timber.log.Timber
import java.net.URLEncoder

/**
 * Handles UI logic for search screen (fragment).
 */
class SearchViewModel(val listener: SearchResultsListener) : BaseObservable() {

    /**
     * Both search paths overwrite this with their running request, and performSearch cancels it
     * before starting another.
     */
    var subscription: Subscription? = null

    companion object {
        /**
         * Built once, when the companion object is initialized; the Video Cloud path appends the
         * quoted, encoded query after q=.
         */
        private val VC_SEARCH_PATH = UIPreferences.videoCloudAccountId + "/videos?q="
        private val OTTO_SEARCH_PATH = "search/"
    }

    /**
     * Exactly one section is shown at a time, and the three getters below map this value to
     * VISIBLE or GONE.
     */
    var searchState = SearchState.INITIAL_HEADING

    var searchQuery: String = ""

    /**
     * For example, INITIAL_HEADING makes this return VISIBLE while the no-results and results
     * getters return GONE.
     */
    fun getInitialHeadingVisibility(): Int {
        return if (searchState == SearchState.INITIAL_HEADING) View.VISIBLE else View.GONE
    }

    fun getNoResultsVisibility(): Int {
        return if (searchState == SearchState.NO_RESULTS) View.VISIBLE else View.GONE
    }

    fun getResultsVisibility(): Int {
        return if (searchState == SearchState.RESULTS_VISIBLE) View.VISIBLE else View.GONE
    }

    /**
     * Fills the heading's format argument with the last searched query, which is empty after
     * showInitialHeading.
     */
    fun getNoResultsString(context: Context): String {
        return context.getString(R.string.search_no_results_heading, searchQuery)
    }

    /**
     * The language argument is only used by the Video Cloud path; the middleware path ignores it.
     */
    fun performSearch(query: String, language: String = "en", context: Context) {

        // A subscription that is still active gets cancelled, so a late reply to an old query
        // cannot overwrite the state of the new one; a null or already finished subscription is
        // left alone.
        if (subscription == null || !(subscription?.isUnsubscribed ?: false)) {
            subscription?.unsubscribe()
        }

        // Set before routing because both search paths and onNoResults read searchQuery for the
        // heading, the listener and analytics.
        searchQuery = query

        Timber.d("performing search for query = $searchQuery")

        if (ottoEnabled) {
            searchMiddleware(query, context)
        } else {
            searchVideoCloud(query, language)
        }
    }

    private fun searchVideoCloud(query: String, language: String = "en") {
        val service = VideoCloudService.create()

        // %22 is a URL-encoded double quote, so the query is sent, encoded, as a quoted phrase. For
        // example, cat gives "<accountId>/videos?q=%22cat%22".
        val fullPath = "$VC_SEARCH_PATH%22${URLEncoder.encode(searchQuery, "UTF-8")}%22"

        // The request runs on subscribeOnScheduler and its callbacks on observeOnScheduler, so the
        // state changes below happen on the latter.
        subscription = service.fetchVideos(UIPreferences.videoCloudPolicyKey, fullPath)
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
                .subscribe(object : Subscriber<JsonObject>() {
                    override fun onCompleted() {
                        // no-op
                    }

                    override fun onNext(json: JsonObject) {
                        // The Gson object is converted to an org.json JSONObject through its
                        // string form, because the playlist parser takes a JSONObject.
                        var playlist = VideoParser.buildPlaylistFromJSON(JSONObject(json.toString()),
                                EventEmitterImpl())

                        // The language filter runs first, then the role filter; each step swaps in
                        // a playlist holding only the kept videos.
                        if (BuildConfig.FILTER_CONTENT_BY_LANGUAGE) {
                            val filteredVideos = filterPlaylistByLanguage(playlist.videos, language)
                            playlist = MainActivityViewModel.replacePlaylistVideos(playlist, filteredVideos)
                        }

                        if (filterContentByRole) {
                            val filteredVideos = filterPlaylistByRole(playlist.videos, UIPreferences.getCurrentAuthLevel())
                            playlist = MainActivityViewModel.replacePlaylistVideos(playlist, filteredVideos)
                        }


                        // Emptiness is checked after both filters, so a reply whose videos are all
                        // filtered out still leads to the no-results screen.
                        if (playlist.videos.isNotEmpty()) {
                            listener.onVideoCloudSearchResults(playlist)
                            searchState = SearchState.RESULTS_VISIBLE
                            notifyChange()
                            // Logs the query with a found flag of true; onNoResults logs the same
                            // event with false.
                            FirebaseAnalyticsHelper.instance.logSearchEvent(1, searchQuery, true)
                        } else {
                            onNoResults()
                        }

                    }

                    // Any request or parsing failure is shown to the user as the no-results
                    // screen.
                    override fun onError(e: Throwable) {
                        onNoResults()
                    }

                })

    }

    private fun searchMiddleware(query: String, context: Context) {
        // The query is appended as given to the search path, without encoding.
        subscription = loadMiddlewareTemplateJson("$OTTO_SEARCH_PATH$query", object : NetworkDataListener {
            override fun onError(e: Throwable?) {
                onNoResults()
            }

            override fun onJson(json: String) {
                val data = parseScreenDataJson(context, json)

                // True only if some component has non-empty content; null components give null,
                // which falls to the no-results branch.
                val nonEmptyContentComponents = data.components?.any {
                    (it.contentConfiguration?.content?.isNotEmpty()) ?: false
                }

                if (nonEmptyContentComponents == true) {
                    // Every component is passed on, including ones with empty content, copied into
                    // a new ArrayList.
                    listener.onMiddlewareSearchResults(ArrayList(data.components!!.asList()))
                    searchState = SearchState.RESULTS_VISIBLE
                    notifyChange()
                } else {
                    onNoResults()
                }
            }
        })
    }

    /**
     * Clears the query and returns to the heading shown before any search.
     */
    fun showInitialHeading() {
        searchQuery = ""
        searchState = SearchState.INITIAL_HEADING
        notifyChange()
    }

    /**
     * The state change is published before the listener is told, so bound views already show the
     * no-results section.
     */
    internal fun onNoResults() {
        searchState = SearchState.NO_RESULTS
        notifyChange()
        listener.onNoResults(searchQuery)
        FirebaseAnalyticsHelper.instance.logSearchEvent(1, searchQuery, false)
    }

    enum class SearchState {
        INITIAL_HEADING,
        NO_RESULTS,
        RESULTS_VISIBLE
    }

    /**
     * Implemented by the screen that shows results; Video Cloud results arrive as a Playlist and
     * middleware results as ViewData components.
     */
    interface SearchResultsListener {
        fun onMiddlewareSearchResults(components: ArrayList<ViewData>)
        fun onNoResults(searchQuery: String)
        @Throws(CloneNotSupportedException::class)
        fun onVideoCloudSearchResults(playlist: Playlist)
    }

}
