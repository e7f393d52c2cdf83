/*
 * Builds a screen from the ViewData components passed in the fragment arguments. It inflates one
 * data-bound layout per component into a ConstraintLayout and stacks them top to bottom. On every
 * start it registers for EventBus events, rebuilds all components, and records each created view
 * with its ViewData in viewMap. Sort and filter events then use viewMap to find each component's
 * RecyclerView by view id and replace its ContentRecyclerAdapter items. A genre filter always
 * rebuilds from the component's children and then reapplies the last sort, so filter and sort
 * survive each other.
 */
package com.brightcove.template.app.android.ui.contentScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.template.app.android.BindingUtil
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.data.model.FilterOption
import com.brightcove.template.app.android.data.model.HorizontalAlignment.CENTER
import com.brightcove.template.app.android.data.model.HorizontalAlignment.END
import com.brightcove.template.app.android.data.model.HorizontalAlignment.START
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.data.model.isLocalList
import com.brightcove.template.app.android.databinding.BasicHeroComponentBinding
import com.brightcove.template.app.android.databinding.BasicTileComponentBinding
import com.brightcove.template.app.android.databinding.DetailTileComponentBinding
import com.brightcove.template.app.android.databinding.DividedSlideComponentBinding
import com.brightcove.template.app.android.databinding.FilterComponentBinding
import com.brightcove.template.app.android.databinding.LiveSlideComponentBinding
import com.brightcove.template.app.android.databinding.PlayerDetailComponentBinding
import com.brightcove.template.app.android.databinding.SingleLineTileComponentBinding
import com.brightcove.template.app.android.databinding.SortComponentBinding
import com.brightcove.template.app.android.databinding.TitledCarouselBinding
import com.brightcove.template.app.android.event.FavoriteIconClickEvent
import com.brightcove.template.app.android.event.PlayerDetailCloseIconClickEvent
import com.brightcove.template.app.android.ui.ComponentViewType.BASIC_CAROUSEL
import com.brightcove.template.app.android.ui.ComponentViewType.BASIC_GRID
import com.brightcove.template.app.android.ui.ComponentViewType.BASIC_HERO_COMPONENT
import com.brightcove.template.app.android.ui.ComponentViewType.BASIC_LIST
import com.brightcove.template.app.android.ui.ComponentViewType.BASIC_TILE_COMPONENT
import com.brightcove.template.app.android.ui.ComponentViewType.DETAIL_TILE_COMPONENT
import com.brightcove.template.app.android.ui.ComponentViewType.DIVIDED_SLIDE_COMPONENT
import com.brightcove.template.app.android.ui.ComponentViewType.FILTER_COMPONENT
import com.brightcove.template.app.android.ui.ComponentViewType.LIVE_SLIDE_COMPONENT
import com.brightcove.template.app.android.ui.ComponentViewType.PLAYER_DETAIL_COMPONENT
import com.brightcove.template.app.android.ui.ComponentViewType.SINGLE_LINE_TILE_COMPONENT
import com.brightcove.template.app.android.ui.ComponentViewType.SORT_COMPONENT
import com.brightcove.template.app.android.ui.ComponentViewType.TITLED_CAROUSEL
import com.brightcove.template.app.android.ui.ComponentViewType.TITLED_GRID
import com.brightcove.template.app.android.ui.ComponentViewType.TITLED_LIST
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.ui.event.SortEvent
import com.brightcove.template.app.android.ui.event.SortEvent.SortAction
import com.brightcove.template.app.android.utils.PUBLISHED_AT
import com.brightcove.template.app.android.utils.bindCarousel
import com.brightcove.template.app.android.utils.bindDetailTile
import com.brightcove.template.app.android.utils.bindDividedSlideComponent
import com.brightcove.template.app.android.utils.bindFilterComponent
import com.brightcove.template.app.android.utils.bindGrid
import com.brightcove.template.app.android.utils.bindLiveSlideComponent
import com.brightcove.template.app.android.utils.bindSortComponent
import com.brightcove.template.app.android.utils.fromLocalList
import com.brightcove.template.app.android.utils.getCustomField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * A class ensuring that the bindings load the views with content.
 */
class ContentScreenFragment : Fragment() {
    /**
     * The component list read from the arguments in onViewCreated; while it is null, onStart lays
     * out nothing. Entries are replaced in place when a local-list component is refreshed during
     * layout.
     */
    var views: ArrayList<ViewData>? = null
    /**
     * Assigned in onViewCreated, which runs before onStart, so it is set before
     * layoutScreenComponents and applyGravity use it.
     */
    lateinit var container: ConstraintLayout
    /**
     * Stays null until the first SortEvent, and then no reordering happens. It is kept afterwards
     * so filterByGenre can reapply the same order to each newly filtered list.
     */
    var currentSortAction: SortAction? = null
    /**
     * False during the first layout, so components are built from their stored data. It is set
     * after each layout, so a later onStart rebuilds local-list components through fromLocalList.
     */
    var shouldUpdateLocalLists = false
    /**
     * Holds only components that produced a view, keyed by that view; the sort and filter handlers
     * look up each view's id from here. It is cleared and refilled on every layout.
     */
    private val viewMap = HashMap<View, ViewData>()

    /**
     * Only inflates the layout; finding the container and reading the arguments wait for
     * onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.content_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.container = view.findViewById(R.id.container)
        // Reads the list stored under ARG_VIEWS by newInstance; absent arguments leave views null.
        views = arguments?.getParcelableArrayList(ARG_VIEWS)
    }

    override fun onStart() {
        super.onStart()
        // EventBus rejects a second registration of the same subscriber, so repeated starts are
        // guarded by this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Registration happens before this return, so a fragment without components still receives
        // events; its handlers then skip work because views is null.
        if (views == null) {
            return
        }
        layoutScreenComponents()
        // Set only after the first layout, so local-list refresh applies from the second onStart
        // on.
        shouldUpdateLocalLists = true
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart, so the handlers below run only between start and
        // stop.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Every component's list is looked up by the id that layout gave its view and sorted with the
     * new action.
     * Components without a recycler adapter are left untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSortEvent(event: SortEvent) {
        // Stored before the emptiness check so that a later filter event still reapplies this
        // action.
        currentSortAction = event.sortAction
        if (!views.isNullOrEmpty()) {
            viewMap.forEach { (view, viewData) ->
                sortViewData(viewData, view.id)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterEvent(filterOption: FilterOption) {
        // Each mapped component is filtered in turn; components without children return at once
        // inside filterByGenre.
        if (!views.isNullOrEmpty()) {
            viewMap.forEach { (view, viewData) ->
                filterByGenre(viewData, view.id, filterOption)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteIconClickEvent(event: FavoriteIconClickEvent) {
        if (!views.isNullOrEmpty()) {
            // Only the first component's video is toggled, and the event's own content is not
            // read. Favorite membership is checked by video id.
            val video = views?.get(0)?.video
            if (video != null) {
                // An id already stored is removed and a missing one is added, so each click flips
                // the state.
                if (UIPreferences.getLocalFavorites().ids.contains(video.id)) {
                    UIPreferences.removeFromLocalFavorites(video.id)
                } else {
                    UIPreferences.addToLocalFavorites(video, resources)
                }
            }
        }
    }

    private fun filterByGenre(viewData: ViewData, associatedId: Int, filterOption: FilterOption) {
        // Components with no children have nothing to filter, and their adapter is left untouched.
        if (viewData.children.isNullOrEmpty()) {
            return
        }
        Timber.d("Filtering views with filter option = ${filterOption.method}")
        // The id searched for is the small number given in layoutScreenComponents. A null at any
        // step leaves currentAdapter null, and the item updates below then do nothing.
        val view = view?.findViewById<ConstraintLayout>(associatedId)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
        val currentAdapter = recyclerView?.adapter as? ContentRecyclerAdapter
        // Only the match against FILTER_OPTION_ALL ignores case, so "all" and "All" restore every
        // child. Any other method is compared with the genres exactly as written, so "Drama" keeps
        // a child whose genres contain "Drama" but not one with "drama".
        when (filterOption.method.toUpperCase()) {
            FILTER_OPTION_ALL -> {
                // Copies children so that later sorts replace the adapter list without reordering
                // viewData.children.
                currentAdapter?.items = ArrayList(viewData.children!!)
            }
            else -> {
                val newChildren = ArrayList<ViewData>()
                for (childViewData in viewData.children!!) {
                    // A child with no content item or no genres is dropped by this test.
                    if (childViewData.contentItem?.genres?.contains(filterOption.method) == true) {
                        newChildren.add(childViewData)
                    }
                }
                currentAdapter?.items = ArrayList(newChildren)
            }
        }
        currentAdapter?.notifyDataSetChanged()
        // Filtering always starts from children in their default order, so the current sort is
        // applied again. For example, after DATE_ADDED a genre filter still shows the newest items
        // first.
        sortViewData(viewData, associatedId)
    }

    private fun sortViewData(viewData: ViewData, associatedId: Int) {
        // Null before any SortEvent, so the list keeps its current order.
        if (currentSortAction != null) {
            when (currentSortAction) {
                SortAction.DATE_ADDED -> sortByDate(viewData, associatedId)
                SortAction.DEFAULT -> showDataInDefaultOrder(viewData, associatedId)
                SortAction.ALPHABETICAL -> sortAlphabetically(viewData, associatedId)
                else -> Timber.e("Unrecognized sort action: ${currentSortAction.toString()}")
            }
        }
    }

    private fun sortByDate(viewData: ViewData, associatedId: Int) {
        val view = view?.findViewById<ConstraintLayout>(associatedId)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
        val currentAdapter = recyclerView?.adapter as? ContentRecyclerAdapter
        if (currentAdapter != null) {
            if (currentAdapter.items.isNullOrEmpty()) {
                return
            }
            // The comparator compares o2 against o1, giving newest first. Each item's date is its
            // video's PUBLISHED_AT property when that is a String, otherwise the content item's
            // createdAtDate, otherwise DEFAULT_DATE, so undated items go after every later-dated
            // one. sortedWith is stable, so items with equal dates keep their relative order.
            val sortedItems = currentAdapter.items.sortedWith(Comparator { o1, o2 ->
                VIDEO_CLOUD_DATE_FORMAT.parse(o2.video?.properties?.get(PUBLISHED_AT) as? String
                        ?: o2.contentItem?.createdAtDate ?: DEFAULT_DATE)
                    .compareTo(VIDEO_CLOUD_DATE_FORMAT.parse(o1?.video?.properties?.get(PUBLISHED_AT) as? String
                        ?: o1?.contentItem?.createdAtDate ?: DEFAULT_DATE))
            })
            // The adapter gets a fresh list and a full data-set change notice, so every visible
            // row is rebound.
            currentAdapter.items = ArrayList(sortedItems)
            currentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Called only from layoutScreenComponents for components that name a customSortField; sort
     * events never reach it.
     */
    private fun sortByCustomDate(viewData: ViewData, associatedId: Int) {
        val customSortField = viewData.customSortField
        if (customSortField == null) {
            return
        }
        val view = view?.findViewById<ConstraintLayout>(associatedId)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
        val currentAdapter = recyclerView?.adapter as? ContentRecyclerAdapter
        var customDateSortedList = mutableListOf<ViewData>()
        val notCustomSortedList = ArrayList<ViewData>()
        if (currentAdapter != null) {
            if (currentAdapter.items.isNullOrEmpty()) {
                return
            }
            // Items whose custom field is null or empty go to a separate list that keeps its
            // current order and is appended after the dated items.
            currentAdapter.items.forEach { item ->
                if (getCustomField(item.video, customSortField).isNullOrEmpty()) {
                    notCustomSortedList.add(item)
                } else {
                    customDateSortedList.add(item)
                }
            }
            // Newest first, comparing o2 with o1 as sortByDate does, but preferring the custom
            // field's value as the date.
            try {
                customDateSortedList = customDateSortedList.sortedWith(Comparator { o1, o2 ->
                    VIDEO_CLOUD_DATE_FORMAT.parse(
                        getCustomField(
                            o2?.video,
                            customSortField
                        )
                            ?: o2?.video?.properties?.get(PUBLISHED_AT) as? String
                            ?: o2?.contentItem?.createdAtDate ?: DEFAULT_DATE
                    )
                        .compareTo(
                            VIDEO_CLOUD_DATE_FORMAT.parse(
                                getCustomField(
                                    o1?.video,
                                    customSortField
                                )
                                    ?: o1?.video?.properties?.get(
                                        PUBLISHED_AT
                                    ) as? String
                                    ?: o1?.contentItem?.createdAtDate ?: DEFAULT_DATE
                            )
                        )
                }).toMutableList()
            } catch (e: Exception) {
                // A parse failure leaves customDateSortedList in its split order, unsorted, and
                // the method still installs it below.
                e.printStackTrace()
                Timber.e("error sorting by custom date: %s", e.localizedMessage)
            }
            val newSortedList = ArrayList<ViewData>()
            // For example, items A with a later field value, B with no value and C with an earlier
            // value end up as A, C, B.
            newSortedList.addAll(customDateSortedList)
            newSortedList.addAll(notCustomSortedList)
            currentAdapter.items = ArrayList(newSortedList)
            currentAdapter.notifyDataSetChanged()
        }
    }

    private fun sortAlphabetically(viewData: ViewData, associatedId: Int) {
        val view = view?.findViewById<ConstraintLayout>(associatedId)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
        val currentAdapter = recyclerView?.adapter as? ContentRecyclerAdapter
        if (currentAdapter != null) {
            if (currentAdapter.items.isNullOrEmpty()) {
                return
            }
            // compareValues orders a null title before any non-null one and otherwise uses natural
            // ascending order. Titles are localized through the activity, so the order follows the
            // current locale's titles.
            val sortedItems =
                currentAdapter.items.sortedWith(Comparator { o1, o2 ->
                    compareValues(o1.getLocalizedTitle(requireActivity()),
                        o2.getLocalizedTitle(requireActivity()))
                })

            currentAdapter.items = ArrayList(sortedItems)
            currentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Puts the items shown back in the order of the children list, so any genre filter stays.
     */
    private fun showDataInDefaultOrder(viewData: ViewData, associatedId: Int) {
        val view = view?.findViewById<ConstraintLayout>(associatedId)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
        val currentAdapter = recyclerView?.adapter as? ContentRecyclerAdapter
        if (currentAdapter != null) {
            // An empty list, for instance after a filter matched nothing, stays empty.
            if (currentAdapter.items.isNullOrEmpty()) {
                return
            }
            // For example, children A, B, C, D with a filtered, date-sorted list D, B give B, D.
            val defaultOrderItems = viewData.children
            if (defaultOrderItems.isNullOrEmpty()) {
                return
            }
            // The membership test uses ViewData equality and scans the current items once for
            // every child.
            currentAdapter.items = ArrayList(defaultOrderItems.filter { it in currentAdapter.items })
            currentAdapter.notifyDataSetChanged()
        }
    }

    private fun layoutScreenComponents() {
        // Each onStart rebuilds the screen from scratch, so no old view stays linked to its
        // ViewData in viewMap.
        container.removeAllViews()
        viewMap.clear()
        // Counts entries that produced no view, so ids stay consecutive from 1. For example, with
        // a hero, an empty carousel and a grid, the hero gets id 1, the carousel is skipped
        // (offset becomes 1), and the grid at index 2 gets 2 + 1 - 1 = 2.
        var offset = 0
        for (index in views!!.indices) {
            var viewData = views!![index]
            // Local-list components are refreshed only on starts after the first.
            if (shouldUpdateLocalLists && viewData.contentConfiguration?.contentSource.isLocalList()) {
                viewData = fromLocalList(viewData)
                // Written back so the refreshed data is what later layouts start from and what
                // viewMap links to the view.
                views!![index] = viewData
            }
            val view = getViewFromData(viewData)
            if (view != null) {
                // Ids must be consecutive because applyGravity places each view under the one
                // whose id is one less.
                val newId = index + 1 - offset
                view.id = newId
                container.addView(view)
                viewMap[view] = viewData
                BindingUtil.setDynamicStartMargin(view, viewData.getStartMargin(view.context))
                BindingUtil.setDynamicEndMargin(view, viewData.getEndMargin(view.context))
                if (view is ConstraintLayout) {
                    BindingUtil.setDynamicTopMargin(view, viewData.getStartMargin(view.context))
                }
                if (view is ConstraintLayout) {
                    BindingUtil.setDynamicTopMargin(view, viewData.getStartMargin(view.context))
                }
                // The custom sort is applied once, at build time. A later SortEvent replaces it,
                // and DEFAULT restores the children order, not the custom order.
                if (!viewData.customSortField.isNullOrEmpty()) {
                    Timber.d("sorting view with id = %s by custom field: %s", view.id, viewData.customSortField)
                    sortByCustomDate(viewData, view.id)
                }
            } else {
                offset++
            }
        }
        // Constraints are applied in a second pass, after every view is already in the container,
        // so each view can be connected to the one with the previous id.
        for (view in viewMap.keys) {
            applyConstraints(view, viewMap[view]!!)
        }
    }

    private fun getViewFromData(viewData: ViewData): View? {
        try {

            // Each branch inflates without attaching to container; layoutScreenComponents adds the
            // returned root itself.
            return when (viewData.viewType) {
                BASIC_HERO_COMPONENT -> {
                    val binding =
                        BasicHeroComponentBinding.inflate(LayoutInflater.from(context), container, false)
                    binding.viewData = viewData
                    binding.root
                }
                BASIC_TILE_COMPONENT -> {
                    val binding =
                        BasicTileComponentBinding.inflate(LayoutInflater.from(context), container, false)
                    binding.viewData = viewData
                    binding.root
                }
                PLAYER_DETAIL_COMPONENT -> {
                    val binding = PlayerDetailComponentBinding.inflate(
                            LayoutInflater.from(context),
                            container,
                            false
                    )
                    // The close icon only posts a PlayerDetailCloseIconClickEvent to the default
                    // EventBus, and this fragment has no subscriber for it.
                    binding.closeIcon.setOnClickListener {
                        EventBus.getDefault().post(PlayerDetailCloseIconClickEvent())
                    }
                    binding.viewData = viewData
                    binding.root
                }
                // Carousels and lists share the TitledCarouselBinding layout. A component without
                // children returns null, so layoutScreenComponents skips it and increments offset.
                BASIC_CAROUSEL, TITLED_CAROUSEL, BASIC_LIST, TITLED_LIST -> {
                    var layout: View? = null
                    if (!viewData.children.isNullOrEmpty()) {
                        val binding = TitledCarouselBinding.inflate(
                            LayoutInflater.from(context),
                            container,
                            false
                        )
                        bindCarousel(viewData, binding, requireActivity().application)
                        layout = binding.root
                    }
                    layout
                }
                DETAIL_TILE_COMPONENT -> {
                    val binding = DetailTileComponentBinding.inflate(
                            LayoutInflater.from(context),
                            container,
                            false
                    )
                    bindDetailTile(viewData, binding, requireActivity().application)
                    binding.root
                }
                // Grids inflate the same layout as carousels but are bound by bindGrid; without
                // children they are skipped in the same way.
                BASIC_GRID, TITLED_GRID -> {
                    var layout: View? = null
                    if (!viewData.children.isNullOrEmpty()) {
                        val binding = TitledCarouselBinding.inflate(
                            LayoutInflater.from(context),
                            container,
                            false
                        )
                        bindGrid(viewData, binding, requireActivity().application)
                        layout = binding.root
                    }
                    layout
                }
                SORT_COMPONENT -> {
                    val binding = SortComponentBinding.inflate(
                        LayoutInflater.from(context),
                        container,
                        false
                    )
                    bindSortComponent(viewData, binding, requireActivity().application)
                    binding.root
                }
                LIVE_SLIDE_COMPONENT -> {
                    val binding = LiveSlideComponentBinding.inflate(
                        LayoutInflater.from(context),
                        container,
                        false
                    )
                    bindLiveSlideComponent(viewData, binding, requireActivity().application)
                    binding.root
                }
                DIVIDED_SLIDE_COMPONENT -> {
                    val binding = DividedSlideComponentBinding.inflate(
                        LayoutInflater.from(context),
                        container,
                        false
                    )
                    bindDividedSlideComponent(viewData, binding)
                    binding.root
                }
                FILTER_COMPONENT -> {
                    val binding =
                        FilterComponentBinding.inflate(LayoutInflater.from(context), container, false)
                    bindFilterComponent(viewData, binding)
                    binding.root
                }
                SINGLE_LINE_TILE_COMPONENT -> {
                    val binding =
                        SingleLineTileComponentBinding.inflate(LayoutInflater.from(context), container, false)
                    binding.viewData = viewData
                    binding.root
                }
            }
        } catch (e: Exception) {
            // Any exception from inflating or binding becomes a null view, so one failing
            // component is skipped and the rest of the screen is still laid out.
            e.printStackTrace()
            Timber.e("Error trying to get view from viewType: ${e.localizedMessage}")
            return null
        }
    }

    private fun applyConstraints(view: View, viewData: ViewData) {
        // Horizontal alignment and vertical stacking are both handled in applyGravity.
        applyGravity(view, viewData)
    }

    private fun applyGravity(view: View, viewData: ViewData) {
        val constraintSet = ConstraintSet()
        // Cloning the container keeps the constraints already applied to earlier views when this
        // set is applied.
        constraintSet.clone(this@ContentScreenFragment.container)
        // The alignment is read again for each use, through the activity.
        if (viewData.getHorizontalAlignment(requireActivity()) != null) {
            when (viewData.getHorizontalAlignment(requireActivity())) {
                START -> {
                    constraintSet.connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                }
                END -> {
                    constraintSet.connect(view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                }
                CENTER -> {
                    // Connecting both sides to the parent centers the view horizontally.
                    constraintSet.connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    constraintSet.connect(view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                }
                else -> {
                    Timber.e("Unrecognized horizontal alignment: ${viewData.getHorizontalAlignment(requireActivity())}")
                }
            }
        } else {
            // With no alignment given, the view is start-aligned.
            constraintSet.connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        }
        // Each view after the first is placed below the previous one
        if (view.id > 1) {
            // Clearing TOP first drops any top connection left in the cloned set before the new
            // one is added.
            constraintSet.clear(view.id, ConstraintSet.TOP)
            constraintSet.connect(view.id, ConstraintSet.TOP, view.id - 1, ConstraintSet.BOTTOM)
        } else {
            // The view with id 1 is the first component laid out, so it is pinned to the top of
            // the container.
            constraintSet.connect(view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }

        // Applied once per view; because each call clones the container first, the constraints
        // build up across the second pass.
        constraintSet.applyTo(this@ContentScreenFragment.container)
    }

    companion object {
        const val ARG_VIEWS = "arg_views"

        /**
         * Stores the list under ARG_VIEWS, where onViewCreated reads it back.
         */
        fun newInstance(views: ArrayList<out ViewData?>): ContentScreenFragment {
            val fragment = ContentScreenFragment()
            val args = Bundle()
            args.putParcelableArrayList(
                ARG_VIEWS,
                views
            )
            fragment.arguments = args
            return fragment
        }

        /**
         * Parses strings such as DEFAULT_DATE as UTC instants; a string in any other shape makes
         * parse throw ParseException. SimpleDateFormat keeps mutable parse state, and this one
         * instance is shared by every fragment; the callers shown here run on the main thread.
         */
        val VIDEO_CLOUD_DATE_FORMAT =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                .also { it.timeZone = TimeZone.getTimeZone("UTC") }

        /**
         * Compared with the upper-cased filter method, so this must stay upper case.
         */
        const val FILTER_OPTION_ALL = "ALL"

        /**
         * Stands in for items that have no date, placing them after every item dated later than it
         * in the newest-first sorts.
         */
        const val DEFAULT_DATE = "1900-01-01T00:00:00.000Z"
    }
}
