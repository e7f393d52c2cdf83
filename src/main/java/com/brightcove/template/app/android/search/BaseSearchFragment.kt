/*
 * Shows a search screen whose box starts a search once the query has at least three characters and
 * typing has paused for 500 ms, then places the results in a child ContentScreenFragment.
 * onCreateView must run first: it creates the binding, loads the results layout from a local JSON
 * file and builds the SearchViewModel, whose listener callbacks swap the results fragment.
 * searchHandler and searchRunnable hold the one pending search so each keystroke can cancel it,
 * and the view model's subscription is dropped so an older search in flight is stopped. Middleware
 * results pass through the recursive populateMiddlewareResultsChildren, while playlist results
 * fill the first component of the local layout.
 */
package com.brightcove.template.app.android.search

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.brightcove.player.model.Playlist
import com.brightcove.template.app.android.BaseMainActivity
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.data.model.ScreenData
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.databinding.SearchBinding
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.ui.contentScreen.ContentScreenFragment
import com.brightcove.template.app.android.utils.fromContentList
import com.brightcove.template.app.android.utils.fromPlaylist
import com.brightcove.template.app.android.utils.loadLocalJson
import com.brightcove.template.app.android.utils.parseScreenDataJson
import timber.log.Timber

/**
 * Open so subclasses can override the two drawable flags to hide the leading search icon or the
 * trailing clear button.
 */
open class BaseSearchFragment : Fragment() {

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * fragment; it only ever runs the delayed search stored in searchRunnable.
     */
    val searchHandler = Handler()
    var searchRunnable: Runnable? = null
    lateinit var binding: SearchBinding
    lateinit var resultsFormat: ScreenData
    lateinit var viewModel: SearchViewModel
    open val showSearchStartDrawable = true
    open val showSearchClearTextDrawable = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = SearchBinding.inflate(inflater, container, false)

        // Loaded before the view model is built, because populateVideoCloudResultsData reads it
        // when playlist results arrive.
        resultsFormat = getResultsScreenData()
        // Each callback hides the loading spinner; the two result callbacks commit with state loss
        // allowed so results arriving after the state is saved do not throw.
        viewModel = SearchViewModel(object : SearchViewModel.SearchResultsListener {
            override fun onMiddlewareSearchResults(components: ArrayList<ViewData>) {
                (activity as? BaseMainActivity)?.showLoadingSpinner(false)
                // replace, not add, so a new result set removes the fragment that showed the
                // previous one.
                childFragmentManager.beginTransaction()
                        .replace(R.id.results_container,
                                ContentScreenFragment.newInstance(populateMiddlewareResultsChildren(components)))
                        .commitAllowingStateLoss()
            }

            override fun onVideoCloudSearchResults(playlist: Playlist) {
                (activity as? BaseMainActivity)?.showLoadingSpinner(false)
                childFragmentManager.beginTransaction()
                        .replace(R.id.results_container,
                                ContentScreenFragment.newInstance(ArrayList(populateVideoCloudResultsData(playlist))))
                        .commitAllowingStateLoss()
            }

            override fun onNoResults(searchQuery: String) {
                (activity as? BaseMainActivity)?.showLoadingSpinner(false)
            }
        })
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        val searchBox = binding.searchBox
        searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int,
                                           after: Int) { /* no-op */
            }

            override fun onTextChanged(cs: CharSequence?, start: Int, before: Int,
                                       count: Int) { /* no-op */
            }

            override fun afterTextChanged(editable: Editable?) {
                // Remove old delayed callback, if it hasn't run yet
                if (searchRunnable != null) {
                    searchHandler.removeCallbacks(searchRunnable!!)
                }

                // Stop any active searches if a subscription still exists
                if (viewModel.subscription?.isUnsubscribed != true) {
                    viewModel.subscription?.unsubscribe()
                }

                // A null editable counts as length -1. For example "ab" (length 2) takes the else
                // branch, and "abc" (length 3) schedules a search.
                if (editable?.toString()?.length ?: -1 >= 3 && context != null) {
                    // Queue search callback for 0.5 seconds from now
                    searchRunnable = Runnable {
                        (activity as? BaseMainActivity)?.showLoadingSpinner(true)
                        viewModel.performSearch(
                                editable?.toString()!!,
                                UIPreferences.getPreferredLanguage(resources),
                                context!!)
                    }
                    // This acts as a debounce: typing "abcd" quickly cancels the pending runnable
                    // on every keystroke, so only "abcd" is searched, 500 ms after the last key.
                    searchHandler.postDelayed(searchRunnable!!, 500)
                    val showDrawable = R.drawable.tinted_search_icon
                    val showClearDrawable = R.drawable.baseline_close_24
                    searchBox.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (showSearchStartDrawable) showDrawable else 0,
                        0,
                        if (showSearchClearTextDrawable) showClearDrawable else 0,
                        0
                    )
                } else {
                    // With fewer than three characters the heading is reset, the spinner is hidden
                    // and the clear icon is removed, leaving only the optional search icon.
                    viewModel.showInitialHeading()
                    (activity as? BaseMainActivity)?.showLoadingSpinner(false)
                    searchBox.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (showSearchStartDrawable) R.drawable.tinted_search_icon else 0,
                        0,
                        0,
                        0
                    )
                }
                // compoundDrawables is ordered start, top, end, bottom, so index 2 is the clear
                // icon. Clearing the text fires afterTextChanged again with an empty string, which
                // takes the short-query branch.
                searchBox.setOnTouchListener { _, event ->
                    val drawableRight = 2
                    val drawable = searchBox.compoundDrawables[drawableRight]
                    if (event.action == MotionEvent.ACTION_DOWN &&
                        (drawable != null) &&
                        (event.rawX >= (searchBox.right - drawable.bounds.width()))) {
                        searchBox.text.clear()
                        return@setOnTouchListener true
                    }
                    false
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Stopping hides the keyboard and the spinner so neither is left showing over whatever
        // screen comes next.
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as?
                InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
        (activity as? BaseMainActivity)?.showLoadingSpinner(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A search still queued would run after its screen has gone.
        searchRunnable?.let { searchHandler.removeCallbacks(it) }
    }

    private fun getResultsScreenData(): ScreenData {
        // Needs an attached activity. An empty JSON string is only logged and is still passed to
        // the parser.
        val searchResultsJson = loadLocalJson(activity!!, SEARCH_RESULTS_FILENAME)
        if (searchResultsJson.isEmpty()) {
            Timber.e("Failed to get json for search results")
        }
        return parseScreenDataJson(activity!!, searchResultsJson)
    }

    private fun populateVideoCloudResultsData(playlist: Playlist): ArrayList<ViewData> {
        // Get the ViewData formatting for the results
        if (resultsFormat.components.isNullOrEmpty()) {
            Timber.e("No components provided in search results screen data")
            return  ArrayList()
        }
        // Only the first configured component is used, as the template that fromPlaylist fills
        // with the playlist.
        val item = resultsFormat.components!!.clone()[0]

        // Replace content in results array with the results data
        return ArrayList(listOf(fromPlaylist(item, playlist, resources)))
    }

    companion object {
        const val SEARCH_RESULTS_FILENAME = "search_results.json"

        /**
         * Works in place and returns the same list. An entry with content is replaced by
         * fromContentList; otherwise its non-empty children are processed recursively and replaced
         * with the new list. An empty list is returned unchanged.
         */
        fun populateMiddlewareResultsChildren(results: ArrayList<ViewData>): ArrayList<ViewData> {
            if (results.isNotEmpty()) {
                for (i in results.indices) {
                    if (!results[i].contentConfiguration?.content.isNullOrEmpty()) {
                        results[i] = fromContentList(results[i])
                    } else {
                        if (results[i].children != null && results[i].children?.isNotEmpty() == true) {
                            results[i].children = populateMiddlewareResultsChildren(ArrayList(results[i].children!!))
                        }
                    }
                }
            }
            return results
        }
    }
}
