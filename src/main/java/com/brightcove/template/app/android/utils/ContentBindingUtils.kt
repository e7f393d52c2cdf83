/*
 * Binds the app's content components from a ViewData into their data-binding layouts: carousels
 * and lists, grids, detail tiles with offline download controls, the sort dropdown, the filter
 * row, the live schedule slide and the divided slide with its preview video. Each bind function
 * first hands the ViewData to the binding, then attaches layout managers, adapters and listeners,
 * and may start asynchronous work such as timed posts, schedule fetches or catalog lookups. Clicks
 * and selections reach the rest of the app as events posted on the default EventBus (modal, play
 * and sort events), and Video Cloud credentials come from UIPreferences. In the carousel path,
 * scroll events pass through getCarouselSelectedPosition to keep the page indicators in step. In
 * the detail tile path, a DownloadViewModel is built around the listener from
 * createDownloadClickListener, which turns each download state into an SDK call or an action
 * dialog.
 */
package com.brightcove.template.app.android.utils

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.MediaController
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.backer.bgs.offline.sdk.BaseDownloadViewModel
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager
import com.brightcove.backer.bgs.offline.sdk.cancelDownload
import com.brightcove.backer.bgs.offline.sdk.deleteDownloadedVideo
import com.brightcove.backer.bgs.offline.sdk.downloadImage
import com.brightcove.backer.bgs.offline.sdk.downloadVideoById
import com.brightcove.backer.bgs.offline.sdk.pauseDownload
import com.brightcove.backer.bgs.offline.sdk.resumeDownload
import com.brightcove.backer.bgs.offline.sdk.utils.DeviceSpaceUtils
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.brightcove.template.app.android.BR
import com.brightcove.template.app.android.BuildConfig
import com.brightcove.template.app.android.GlideApp
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.contentScreen.IndicatorAdapter
import com.brightcove.template.app.android.data.model.ContentItem
import com.brightcove.template.app.android.data.model.ContentMetadata
import com.brightcove.template.app.android.data.model.ContentSource
import com.brightcove.template.app.android.data.model.DownloadViewModel
import com.brightcove.template.app.android.data.model.LiveScheduleItem
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.databinding.DetailTileComponentBinding
import com.brightcove.template.app.android.databinding.DividedSlideComponentBinding
import com.brightcove.template.app.android.databinding.FilterComponentBinding
import com.brightcove.template.app.android.databinding.LiveSlideComponentBinding
import com.brightcove.template.app.android.databinding.SortComponentBinding
import com.brightcove.template.app.android.databinding.TitledCarouselBinding
import com.brightcove.template.app.android.event.ShowModalEvent
import com.brightcove.template.app.android.network.LiveScheduleService
import com.brightcove.template.app.android.ui.ComponentViewType
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.ui.contentScreen.ContentRecyclerAdapter
import com.brightcove.template.app.android.ui.contentScreen.FilterRecyclerAdapter
import com.brightcove.template.app.android.ui.event.EventType
import com.brightcove.template.app.android.ui.event.SortEvent
import com.brightcove.template.app.android.ui.event.ViewClickEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Click callback type that receives the clicked content item together with the ImageView that
 * shows its thumbnail.
 */
typealias ContentItemClickListener = (contentItem:ContentItem, listThumbnailImageView:ImageView) -> Unit

/**
 * Pattern used to parse the schedule feed's airTime values as 24-hour hours and minutes, for
 * example "14:05".
 */
const val LIVE_FEED_TIME_FORMAT_STRING = "HH:mm"
/**
 * Display pattern for schedule times, so an airTime of "14:05" is shown as "2:05 PM" when the
 * default locale is English.
 */
const val LIVE_SLIDE_TIME_DISPLAY_STRING = "h:mm a"
/**
 * Thumbnail URL template from the build config; every occurrence of ID in it is replaced with a
 * schedule item's titleCode before loading.
 */
const val BC_SYNDICATION_THUMBNAIL_URL = BuildConfig.SYNDICATION_THUMBNAIL_URL
/**
 * Delay in milliseconds between a preview video being added to the player and the player being
 * shown and started.
 */
const val PREVIEW_PLAYER_DELAY: Long = 3000

/**
 * Sets up one carousel or list. It handles title visibility, the continue-watching info icon, the
 * scroll direction, the content adapter, and the optional page indicators and auto-advance.
 * Pagination and auto-advance are configured only when there are children to show.
 */
fun bindCarousel(viewData: ViewData,
                 binding: TitledCarouselBinding,
                 application: Application) {

    val title = binding.title
    val recyclerView = binding.recyclerView
    val pageIndicators = binding.pageIndicators

    binding.setVariable(BR.viewData, viewData)

    // Only the titled carousel and titled list types show a title; every other view type hides it.
    if (ComponentViewType.TITLED_CAROUSEL != viewData.viewType &&
            ComponentViewType.TITLED_LIST != viewData.viewType) {
        //hide the title for carousels that are without names
        title.visibility = View.GONE
    } else {
        // Set the title of the Carousel
        title.text = viewData.text1
    }

    // A continue-watching source shows an info icon. Clicking it posts a ShowModalEvent with
    // title, message and button text, all read from the resources of the context this view was
    // bound with.
    if (ContentSource.LOCAL_CONTINUE_WATCHING == viewData.contentConfiguration?.contentSource) {
        binding.infoIcon.visibility = View.VISIBLE
        val resources = binding.root.context.resources
        binding.infoIcon.setOnClickListener {
            EventBus.getDefault().post(ShowModalEvent(
                    resources.getString(R.string.continue_watching),
                    resources.getString(R.string.continue_watching_modal_message),
                    resources.getString(R.string.got_it)))
        }
    } else {
        // The icon is hidden on every other bind, so its visibility is set in both branches and
        // does not depend on the layout default.
        binding.infoIcon.visibility = View.GONE
    }

    // When children is null or empty, nothing below runs: the recycler gets no layout manager or
    // adapter, and pagination and auto-advance are not set up.
    viewData.children?.takeIf { it.isNotEmpty() }?.run {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
            // Both list types scroll vertically; every other type, including the carousel types,
            // scrolls horizontally.
            orientation =  when (viewData.viewType) {
                    ComponentViewType.TITLED_LIST -> RecyclerView.VERTICAL
                    ComponentViewType.BASIC_LIST -> RecyclerView.VERTICAL
                    else -> RecyclerView.HORIZONTAL
            }
        }
        // The adapter receives a new ArrayList copy of the children, not the ViewData's own list.
        val adapter = ContentRecyclerAdapter(ArrayList(this), application)
        recyclerView.adapter = adapter

        // showPagination is compared with true, so both null and false leave the indicator row as
        // the layout has it.
        if (viewData.showPagination == true) {

            pageIndicators.visibility = View.VISIBLE
            pageIndicators.layoutManager = LinearLayoutManager(pageIndicators.context).apply {
                orientation=RecyclerView.HORIZONTAL
            }

            // One indicator is created for each adapter item. A click scrolls the carousel to that
            // position and marks the indicator as selected, using whatever adapter pageIndicators
            // holds at the time of the click.
            val indicatorsAdapter = IndicatorAdapter(adapter.itemCount,
                    object: IndicatorAdapter.IndicatorClickListener {
                        override fun onIndicatorClicked(position: Int) {
                            recyclerView.smoothScrollToPosition(position)
                            (pageIndicators.adapter as? IndicatorAdapter)?.setSelection(position)
                        }
                    })
            pageIndicators.adapter = indicatorsAdapter

            // The decoration is added only once, because a rebind would otherwise stack another
            // spacing offset on each rebind. It reads the count of the indicators laid out now.
            if (0 == pageIndicators.itemDecorationCount) {
                pageIndicators.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        // Every indicator except the last gets the spacing on its right. With 4
                        // indicators, positions 0 to 2 get spacing and position 3 gets none, so
                        // the row has no trailing gap.
                        val viewHolderLayoutPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
                        if (viewHolderLayoutPosition < state.itemCount - 1) {
                            outRect.right = binding.root.context.resources
                                    .getDimension(R.dimen.page_indicator_spacing).toInt()
                        }
                    }
                })
            }

            // This also removes any other scroll listener on the carousel, which leaves exactly
            // one indicator-syncing listener however many times the view is bound.
            recyclerView.clearOnScrollListeners()
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // A result of -1 means no position could be worked out, and the current
                    // selection is then left unchanged.
                    val position: Int = getCarouselSelectedPosition(recyclerView)
                    if (position >= 0) {
                        indicatorsAdapter.setSelection(position)
                    }
                }
            })
        }

        val autoAdvanceDelay = viewData.autoAdvance
        // autoAdvance is in seconds. A value of 5 posts the first advance after 5000 ms, and null,
        // zero or negative values turn auto-advance off.
        if (null != autoAdvanceDelay && autoAdvanceDelay > 0) {
            // Snapping keeps one page aligned, so auto-advance and the position lookup work on
            // whole pages. A rebound view drops the snap helper of its earlier bind first.
            recyclerView.onFlingListener = null
            PagerSnapHelper().attachToRecyclerView(recyclerView)
            // The runnable is posted on the looper of the calling thread. It receives the
            // indicator row only when pagination is on, and null otherwise.
            Handler().postDelayed(RecyclerAutoAdvanceRunnable(recyclerView,
                    if (!viewData.showPagination ) null else pageIndicators, autoAdvanceDelay),
                    TimeUnit.SECONDS.toMillis(autoAdvanceDelay.toLong()))
        }
    }
}

/**
 * Get the selected position of the carousel
 * this is needed to sync indicators
 */
fun getCarouselSelectedPosition(recyclerView: RecyclerView): Int {
    // Stays -1 when the recycler has no layout manager or one that is not a LinearLayoutManager.
    // GridLayoutManager extends LinearLayoutManager, so grids are handled too.
    var position = -1

    // Get visible range
    recyclerView.layoutManager?.run {

        if (this is LinearLayoutManager) {
            // An item that is fully visible is chosen directly.
            position = findFirstCompletelyVisibleItemPosition()
            if (position < 0) {
                // When no item is fully visible, for example halfway through a swipe, the first
                // and last partly visible items are compared by how much of each is on screen.
                var leftItemVisiblePosition = findFirstVisibleItemPosition()
                val rightItemVisiblePosition = findLastVisibleItemPosition()
                val leftBound = Rect()
                val rightBound = Rect()
                // If the view for a position is not found, its Rect stays empty with width 0.
                findViewByPosition(leftItemVisiblePosition)?.run {
                    getGlobalVisibleRect(leftBound)
                }

                findViewByPosition(rightItemVisiblePosition)?.run {
                    getGlobalVisibleRect(rightBound)
                }

                // The wider visible part wins, and ties go to the right-hand item. With 120 px of
                // the left item and 300 px of the right item showing, the right position is
                // returned; with 300 and 120, the left one is.
                if (leftBound.width() <= rightBound.width()) {
                    leftItemVisiblePosition = rightItemVisiblePosition
                }

                position = leftItemVisiblePosition

            }
        }
    }
    return position
}

/**
 * Sets up a grid of content tiles. Only the titled grid type shows a title, and a null or empty
 * children list leaves the grid without a layout manager or adapter.
 */
fun bindGrid(viewData: ViewData,
             binding: TitledCarouselBinding,
             application: Application) {
    val title = binding.title
    val recyclerView = binding.recyclerView

    binding.setVariable(BR.viewData, viewData)

    if (ComponentViewType.TITLED_GRID == viewData.viewType) {
        title.text = viewData.text1
    } else {
        title.visibility = View.GONE
    }

    viewData.children?.takeIf { it.isNotEmpty() }?.run {
        // The first child's width stands for all tiles. Its pixel width is converted to dp and
        // passed to getColumnCount, which sets the number of grid columns.
        val columns = getColumnCount(application.resources, pixelToDp(application, this[0].
                getWidth(application)).toInt())
        recyclerView.layoutManager = GridLayoutManager(binding.root.context, columns)
        recyclerView.adapter = ContentRecyclerAdapter(ArrayList(this), application)
    }
}

/**
 * Binds a detail tile and its offline download control. With a content id, the tile gets a
 * download model that estimates the size and reacts to the free space on the device; without one,
 * the download control is hidden.
 */
fun bindDetailTile(viewData: ViewData,
                   binding: DetailTileComponentBinding,
                   application: Application) {
    // Configure offline download button
    val downloadView = binding.downloadView
    val videoCloudInfo = UIPreferences.getVideoCloudInfo()
    val contentId = viewData.contentId
    if (!contentId.isNullOrEmpty()) {
        // The download model's strings come from resources in the user's preferred language, not
        // from the application's default resources.
        val localizedContext = ContextUtils.getContextForLanguage(application,
                UIPreferences.getPreferredLanguage(application.resources))
        val downloadViewModel = DownloadViewModel(localizedContext.resources,
                contentId,
                viewData.text1,
                createDownloadClickListener(binding, viewData))

        downloadView.viewModel = downloadViewModel

        downloadViewModel.apply {
                    // The listener is registered before the estimate is requested below, so the
                    // size result always has a receiver.
                    setSizeEstimatedListener(object : BaseDownloadViewModel.SizeEstimatedListener {
                        override fun onSizeEstimated(totalSizeInBytes: Long) {
                            // The download text carries the size, so the download view refreshes
                            // once the estimate arrives.
                            notifyPropertyChanged(BR.downloadText)
                            Timber.d("Download Size estimated at %s, Remaining Size is %s",
                                    totalSizeInBytes, remainingSizeInBytes)

                            // Disable download controls if not enough device storage is available to download video
                            if(remainingSizeInBytes > DeviceSpaceUtils.getInternalFreeSpaceInBytes()) {
                                binding.downloadView.insufficientSpaceMessage.visibility = View.VISIBLE
                                binding.downloadView.downloadText.isEnabled = false
                                binding.downloadView.statusIcon.isEnabled = false

                                cancelDownload(viewData.contentId ?: "")
                            }
                        }
                    })

                    // Trigger a size estimation
                    estimateDownloadSize(application,
                            UIPreferences.videoCloudAccountId,
                            UIPreferences.videoCloudPolicyKey,
                            UIPreferences.getMaxBitrate())
                }
    } else {
        // Without a content id, a placeholder model with an empty id and name and a click listener
        // that does nothing is bound, and the whole download view is hidden.
        Timber.e("videoId is required for download functionality but was not provided for view")
        val localizedContext = ContextUtils.getContextForLanguage(application,
                UIPreferences.getPreferredLanguage(application.resources))
        downloadView.viewModel = DownloadViewModel(localizedContext.resources,
                "",
                "",
                BaseDownloadViewModel.DownloadClickListener() { state, videoId, videoName ->
                    /* do nothing */
                })
        downloadView.root.visibility = View.GONE
    }

    // The tile's own ViewData is bound last, after the download model is in place.
    binding.viewData = viewData
}

/**
 * Requires user interaction and displays list of available download actions in an alert.
 *
 * In the case that the download button is pressed in the pre-download state, a download starts
 * immediately.
 */
private fun createDownloadClickListener(binding: DetailTileComponentBinding, viewData: ViewData) = BaseDownloadViewModel.DownloadClickListener { state, videoId, videoName ->
    Timber.v("Download Click called for %s with state = %s", videoName, state)

    // The tile's own context is used for the action strings and the dialogs, so the dialogs are
    // attached to the screen that shows the tile.
    val context = binding.root.context
    
    when (state) {
        // Available, failed and expired all start a fresh download. In progress and queued offer
        // pause or cancel, paused resumes, and completed offers play or delete. Any other value is
        // only logged.
        BgsDownloadManager.DOWNLOAD_AVAILABLE, BgsDownloadManager.DOWNLOAD_FAILED, BgsDownloadManager.DOWNLOAD_EXPIRED -> {

            Timber.d("Hope requesting download for videoId = %s with vc account id = %s",
                    videoId,
                    UIPreferences.videoCloudAccountId)
            // The thumbnail URL is stored in the offline properties under OFFLINE_EXTRA_IMAGE_URL.
            // A JSONException is only logged, and the download goes ahead without that entry.
            val offlineProperties = JSONObject()
            try {
                offlineProperties.put(OFFLINE_EXTRA_IMAGE_URL, viewData.thumbnailUrl)
            } catch (e: JSONException) {
                Timber.e(e)
            }

            // videoId must not be null here, or the non-null assertion throws. The argument after
            // the two zeros is the inverse of the Wi-Fi-only preference, so with Wi-Fi-only set to
            // true it passes false.
            downloadVideoById(videoId!!,
                    videoName,
                    UIPreferences.videoCloudAccountId,
                    UIPreferences.videoCloudPolicyKey,
                    UIPreferences.getMaxBitrate(),
                    false,
                    0,
                    0,
                    !UIPreferences.getWifiOnly(),
                    false,
                    offlineProperties)

            // The thumbnail image is downloaded separately under the same key for the same video.
            // A null thumbnail URL is passed as an empty string.
            downloadImage(context, videoId, OFFLINE_EXTRA_IMAGE_URL, viewData.thumbnailUrl ?: "")
        }
        BgsDownloadManager.DOWNLOAD_IN_PROGRESS, BgsDownloadManager.DOWNLOAD_QUEUED -> {
            // Present the user with dialog offering various download action:
            // * Pause
            // * Cancel
            val pauseDownload = context.resources.getString(R.string.pause_download)
            val cancelDownload = context.resources.getString(R.string.cancel_download)

            val downloadingActions = arrayOf<CharSequence>(pauseDownload, cancelDownload)
            val arrayAdapter = ArrayAdapter<CharSequence>(context, R.layout.download_action_item, downloadingActions)
            // The dialog index depends on the order of the array: index 0 pauses, and any other
            // index cancels.
            val dialog = AlertDialog.Builder(context, R.style.AlertDialogTheme)
                    .setAdapter(arrayAdapter) { dialog, which ->
                        when (which) {
                            0 -> pauseDownload(videoId!!)
                            else -> cancelDownload(videoId!!)
                        }
                    }.create()
            // The dialog is positioned next to the download status icon before it is shown.
            positionAndShowDialog(dialog, binding.downloadView.statusIcon)
        }
        // A paused download resumes straight away, without a dialog.
        BgsDownloadManager.DOWNLOAD_PAUSED -> resumeDownload(videoId!!)
        BgsDownloadManager.DOWNLOAD_COMPLETED -> {
            // Present the use with dialog offering various download action:
            // * Play
            // * Delete

            val playDownload = context.resources.getString(R.string.play_download)
            val deleteDownload = context.resources.getString(R.string.delete_download)

            val downloadedActions = arrayOf<CharSequence>(playDownload, deleteDownload)
            val arrayAdapter = ArrayAdapter<CharSequence>(context, R.layout.download_action_item, downloadedActions)
            val dialog = AlertDialog.Builder(context, R.style.AlertDialogTheme)
                    .setAdapter(arrayAdapter) { dialog, which ->
                        when (which) {
                            // Index 0 posts a PLAY_VIDEO event that carries this tile's ViewData;
                            // any other index deletes the downloaded video.
                            0 -> EventBus.getDefault().post(ViewClickEvent(EventType.PLAY_VIDEO, null, null, viewData, null))
                            else -> deleteDownloadedVideo(videoId!!)
                        }
                    }.create()
            positionAndShowDialog(dialog, binding.downloadView.statusIcon)
        }
        else -> Timber.e("Download Click with unrecognized download state: %s", state)
    }
}

/**
 * Fills the sort dropdown with the localized titles of sortOptions, in their original order, so a
 * spinner position is also an index into sortOptions. A null or empty list leaves the spinner
 * without an adapter or listener.
 */
fun bindSortComponent(viewData: ViewData,
                      binding: SortComponentBinding, context: Application) {

    binding.viewData = viewData

    viewData.sortOptions?.takeIf { it.isNotEmpty() }?.run {
        val adapter: ArrayAdapter<String> =
                ArrayAdapter(context, R.layout.sort_spinner_text)
        for (option in this) {
            adapter.add(option.getLocalizedTitle(context));
        }
        adapter.setDropDownViewResource(R.layout.sort_spinner_dropdown_item)
        binding.dropdown.adapter = adapter
        binding.dropdown.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(spinner: AdapterView<*>?,
                                        view: View?,
                                        position: Int,
                                        itemId: Long) {
                // Uses the shared order to map the selected position back to its option, then
                // posts that option's sort method as a SortEvent.
                val selectedSortOption = viewData.sortOptions!![position]
                EventBus.getDefault().post(SortEvent(selectedSortOption.method))
            }

            override fun onNothingSelected(spinner: AdapterView<*>?) {
            }
        }
    }
}

/**
 * Shows the filter options in one horizontal row. A null or empty list leaves the row without a
 * layout manager or adapter.
 */
fun bindFilterComponent(viewData: ViewData,
                        binding: FilterComponentBinding) {

    binding.viewData = viewData

    viewData.filterOptions?.takeIf { it.isNotEmpty() }?.run {
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        binding.recyclerView.adapter = FilterRecyclerAdapter(this)
    }
}

/**
 * Binds the live slide. It loads a full-bleed background from the image service when that service
 * is supported, then fetches the live schedule and fills the now, next and later slots from the
 * first three items.
 */
fun bindLiveSlideComponent(viewData: ViewData,
                           binding: LiveSlideComponentBinding,
                           application: Application
) {
    binding.viewData = viewData

    // Load Watch Live full bleed background image
    if (isImageServiceSupported) {
        // Starts from the screen width in pixels. For a full-width layout, the background image is
        // stretched to that width; otherwise the layout's own width is used in the URL.
        var width = application.resources.displayMetrics.widthPixels

        if(binding.constraintLayout.layoutParams.width == ConstraintLayout.LayoutParams.MATCH_PARENT) {
            // Adjust the image width to full screen
            binding.watchLiveImageBackground.layoutParams.width = width
        }
        else {
            // Set the image width equal to the creative parent width
            width = binding.constraintLayout.layoutParams.width
        }

        // The URL is the base, then "w" and the width, then the tablet or phone path. A phone 1080
        // px wide gets the base followed by "w1080" and the phone path.
        val imageURL = imageServiceBaseURL +
                "w" + width +
                (if (isTablet(application)) imageServiceBGTabletPath
                else imageServiceBGPhonePath)
        GlideApp.with(application)
                .load(imageURL)
                .fitCenter()
                .into(binding.watchLiveImageBackground)
    }

    // Format strings for Live Feed format and display format
    val liveFeedFormat = SimpleDateFormat(LIVE_FEED_TIME_FORMAT_STRING, )
    val liveSlideTimeFormat = SimpleDateFormat(LIVE_SLIDE_TIME_DISPLAY_STRING)

    // Query Schedule Service
    val liveScheduleService = LiveScheduleService.create()
    // The fetch subscribes on subscribeOnScheduler and delivers results on observeOnScheduler, so
    // the view updates in onNext run on the second scheduler. The subscription is not kept.
    val liveScheduleObservable = liveScheduleService.fetchSchedule("")
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)

    liveScheduleObservable.subscribe (
            // onNext
            { responseBody: ResponseBody? ->
                if (responseBody != null) {
                // The response body is read once as a string and parsed into schedule items. A
                // null body or an empty list leaves all three slots as the layout has them.
                val items = parseLiveScheduleJson(responseBody.string())
                if(!items.isNullOrEmpty()) {
                    // Upcoming Now item
                    var item = items[0]
                    // airTime is parsed with the "HH:mm" pattern and then formatted with the
                    // display pattern, so "18:30" becomes "6:30 PM".
                    var liveNowDate:Date = liveFeedFormat.parse(item.airTime)
                    binding.scheduleNow.header.text = application.getString(R.string.now)
                    binding.scheduleNow.time.text = liveSlideTimeFormat.format(liveNowDate)
                    binding.scheduleNow.title.text = item.showTitle
                    binding.scheduleNow.subtitle.text = item.programName
                    if(!item.titleCode.isNullOrEmpty()) {
                        // A thumbnail is loaded only when the item has a non-empty titleCode,
                        // which replaces ID in the syndication URL template.
                        GlideApp.with(application)
                                .load(
                                        BC_SYNDICATION_THUMBNAIL_URL.replace(
                                                ID, item.titleCode!!
                                        )
                                )
                                .fitCenter()
                                .into(binding.scheduleNow.thumbnail)
                    }
                    setScheduleItemClickListener(binding.scheduleNow.root, item)
                    // Next Upcoming item
                    if(items.size > 1) {
                        item = items[1]
                        var liveNextDate:Date = liveFeedFormat.parse(item.airTime)
                        binding.scheduleNext.header.text = application.getString(R.string.next)
                        binding.scheduleNext.time.text = liveSlideTimeFormat.format(liveNextDate)
                        binding.scheduleNext.title.text = item.showTitle
                        binding.scheduleNext.subtitle.text = item.programName
                        if(!item.titleCode.isNullOrEmpty()) {
                            GlideApp.with(application)
                                    .load(
                                            BC_SYNDICATION_THUMBNAIL_URL.replace(
                                                    ID, item.titleCode!!
                                            )
                                    )
                                    .fitCenter()
                                    .into(binding.scheduleNext.thumbnail)
                        }
                        setScheduleItemClickListener(binding.scheduleNext.root, item)
                    }
                    // Later Upcoming item
                    if(binding.scheduleLater != null && items.size > 2) {
                        item = items[2]
                        var liveLaterDate:Date = liveFeedFormat.parse(item.airTime)
                        binding.scheduleLater.header.text = application.getString(R.string.later)
                        binding.scheduleLater.time.text = liveSlideTimeFormat.format(liveLaterDate)
                        binding.scheduleLater.title.text = item.showTitle
                        binding.scheduleLater.subtitle.text = item.programName
                        if(!item.titleCode.isNullOrEmpty()) {
                            GlideApp.with(application)
                                    .load(
                                            BC_SYNDICATION_THUMBNAIL_URL.replace(
                                                    ID, item.titleCode!!
                                            )
                                    )
                                    .fitCenter()
                                    .into(binding.scheduleLater.thumbnail)
                        }
                        setScheduleItemClickListener(binding.scheduleLater.root, item)
                    }
                }
                }
            },
            // onError
            { e:Throwable ->
                Timber.e("Error fetching Schedule: $e")
            }
    )
}

/**
 * Sets a click listener only when the schedule item has both a non-empty id and a non-empty
 * titleCode; otherwise the view keeps whatever listener it had. On click, the item is wrapped in a
 * ContentItem and a basic-tile ViewData that carries the titleCode, and a PLAY_VIDEO event is
 * posted.
 */
private fun setScheduleItemClickListener(view:View, scheduleItem:LiveScheduleItem) {
    if(!scheduleItem.id.isNullOrEmpty() && !scheduleItem.titleCode.isNullOrEmpty()) {
        view.setOnClickListener {
            // Only the item id and the metadata (show title and program name) are filled in; every
            // other field is null.
            val contentItem = ContentItem(
                    null,
                    null,
                    scheduleItem.id,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ContentMetadata(
                            scheduleItem.showTitle,
                            scheduleItem.programName,
                            null,
                            null,
                            null
                    ),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            )
            // The titleCode is placed in the ViewData together with the ContentItem, and the view
            // type is set to the basic tile component.
            val streamViewData = ViewData(
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    ComponentViewType.BASIC_TILE_COMPONENT,
                    null,
                    null,
                    scheduleItem.titleCode,
                    false,
                    0,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    contentItem
            )
            EventBus.getDefault().post(
                    ViewClickEvent(
                            EventType.PLAY_VIDEO,
                            null,
                            null,
                            streamViewData,
                            null
                    )
            )
        }
    }
}

/**
 * Binds a divided slide. It draws an optional colour gradient, picks a random underline image, and
 * looks up a preview video that starts playing after a delay.
 */
fun bindDividedSlideComponent(viewData: ViewData,
                              binding: DividedSlideComponentBinding
) {
    binding.viewData = viewData

    // Set gradient background if Color code exists
    binding.gradient?.run {
        // The gradient is built only when the layout has a gradient view and backgroundColor is
        // not null or empty.
        if(viewData.backgroundColor != null && !viewData.backgroundColor.isNullOrEmpty()) {
            try {
                // Inserting "00" after "#" gives the same colour with zero alpha. For example,
                // "#1A2B3C" becomes "#001A2B3C", so the gradient fades from opaque to transparent.
                val clearPrefixColor = viewData.backgroundColor!!.replace("#", "#00")
                val backgroundColor = viewData.getParsedBackgroundColor()
                val gradientEnd = Color.parseColor(clearPrefixColor)
                val gradient = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(backgroundColor, gradientEnd))
                background = gradient
            } catch (e: Exception) {
                Timber.e("Error creating gradientDrawable for divided_slide_component: $e")
            }
        }
    }

    // Generate a random underline drawable between 1 and 7 and set it on the underline view
    val ranNum = Random(System.currentTimeMillis()).nextInt(1, 8)
    binding.underline.setImageResource(
            when(ranNum) {
                2 -> R.drawable.underline_2
                3 -> R.drawable.underline_3
                4 -> R.drawable.underline_4
                5 -> R.drawable.underline_5
                6 -> R.drawable.underline_6
                7 -> R.drawable.underline_7
                else -> R.drawable.underline_1
            }
    )

    // Get PreviewVideoID from ContentItem and search Video Cloud for the Video Stream
    // Initialize a new Catalog instance with event emitter from video view,
    // account ID, and policy key.
    viewData.contentItem?.previewVideoId?.takeIf{ it.isNotEmpty() }?.run {
        val videoId = this
        // The catalog uses the preview player's event emitter, together with the account id and
        // policy key from UIPreferences.
        val catalog = Catalog(binding.previewPlayer.eventEmitter,
                UIPreferences.videoCloudAccountId,
                UIPreferences.videoCloudPolicyKey)

        catalog.findVideoByID(videoId, object : VideoListener() {
            override fun onVideo(video: Video?) {
                video?.let {
                    Timber.d("Playing preview video")
                    // Add video
                    binding.previewPlayer.add(it)
                    // The player hides itself after the preview finishes playing. The completed
                    // handler is registered with once, so it runs a single time.
                    binding.previewPlayer.eventEmitter.once("completed") {
                        binding.previewPlayer.visibility = View.GONE
                    }
                    // Disable controls
                    binding.previewPlayer.setMediaController(null as MediaController?)
                    // Play video delayed
                    Handler().postDelayed ({
                        binding.previewPlayer.visibility = View.VISIBLE
                        binding.previewPlayer.start()
                    }, PREVIEW_PLAYER_DELAY)
                } ?: run {
                    // A null video is sent to onError, so it is logged like any other lookup
                    // failure.
                    onError("video is null")
                }
            }

            override fun onError(error: String) {
                Timber.w("Error fetching preview video for id = $videoId: $error")
            }
        })
    }
}

/**
 * Mutes a Brightcove player by emitting a setVolume event whose volume property is 0.0f on the
 * player's own event emitter.
 */
private fun mutePlayer(videoView: BrightcoveExoPlayerVideoView) {
    val properties: MutableMap<String, Any> = HashMap()
    properties["volume"] = 0.0f
    videoView.eventEmitter.emit("setVolume", properties)
}
