/*
 * ViewData models one configurable UI component that Gson fills from JSON keys. It exposes
 * data-binding helpers that turn its fields into View visibility constants, a progress percentage,
 * layout sizes, margins and alignment, a localized title and a background color. Every layout
 * getter resolves its entry through getConfigFromContext, which picks by device type and
 * orientation before falling back to the default entry. Clicks are posted as ViewClickEvent
 * objects on the default EventBus. For parceling, writeToParcel and the Parcel constructor share
 * one fixed field order, and a few fields are not carried across.
 */
package com.brightcove.template.app.android.data.model

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.databinding.BaseObservable

import com.brightcove.backer.bgs.offline.sdk.DatabaseQueryListener
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo
import com.brightcove.backer.bgs.offline.sdk.getOfflineDownloadInfo
import com.brightcove.player.model.Video
import com.brightcove.template.app.android.ui.ComponentViewType
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.ui.event.EventType
import com.brightcove.template.app.android.ui.event.ViewClickEvent
import com.brightcove.template.app.android.utils.LANDSCAPE
import com.brightcove.template.app.android.utils.PORTRAIT
import com.brightcove.template.app.android.utils.isTablet
import com.google.gson.annotations.SerializedName

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

data class ViewData(
    @SerializedName("text1")
    var text1: String? = "",
    @SerializedName("text2")
    var text2: String? = "",
    @SerializedName("text3")
    var text3: String? = "",
    @SerializedName("text4")
    var text4: String? = "",
    @SerializedName("thumbnail_url")
    var thumbnailUrl: String? = "",
    @SerializedName("downloaded")
    var downloaded: Boolean = false,
    @SerializedName("children")
    var children: List<ViewData>? = ArrayList(),
    @SerializedName("view_type")
    var viewType: ComponentViewType,
    @SerializedName("child_configuration")
    var childConfig: ViewData? = null,
    @SerializedName("content_id")
    var contentId: String? = "",
    @SerializedName("video_cloud_id")
    var videoCloudId: String? = "",
    @SerializedName("download_enabled")
    var downloadEnabled: Boolean = false,
    @SerializedName("column_count")
    var columnCount: Int = 1,
    @SerializedName("show_pagination")
    var showPagination: Boolean = false,
    @SerializedName("content_configuration")
    var contentConfiguration: ContentConfiguration? = null,
    @SerializedName("layout_configuration")
    var layoutConfigurationMap: LayoutConfigurationMap? = null,
    @SerializedName("click_event")
    var clickEvent: ViewClickEvent? = null,
    @SerializedName("title")
    var title: HashMap<String, String>? = null,
    @SerializedName("sort_options")
    var sortOptions: List<SortOption>? = ArrayList(),
    @SerializedName("custom_sort_field")
    var customSortField: String? = null,
    @SerializedName("filter_options")
    var filterOptions: List<FilterOption>? = ArrayList(),
    @SerializedName("auto_advance")
    var autoAdvance: Int? = 0,
    @SerializedName("background_color")
    var backgroundColor: String? = "",

    var video: Video? = null,
    var contentItem: ContentItem? = null
) : BaseObservable(), Parcelable {

    // Runs on every construction path, including the Parcel constructor, so a parceled downloaded
    // value can be replaced when the listener reports. A null contentId is queried as "".
    // downloaded becomes true only when a download record is returned.
    init {
        getOfflineDownloadInfo(contentId ?: "", object : DatabaseQueryListener<OfflineDownloadInfo?> {
            override fun onResult(result: OfflineDownloadInfo?) {
                downloaded = result != null
            }
        })
    }

    // Reads values in exactly the order writeToParcel writes them, so a new field must go into the
    // same position in both. children, childConfig, contentConfiguration and video are never
    // written, so they come back null.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        null, // children are not written to the parcel
        ComponentViewType.fromValue(parcel.readInt()),
        null,
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        null, // contentConfiguration is not written to the parcel
        parcel.readParcelable(LayoutConfiguration.javaClass.classLoader),
        parcel.readParcelable(ViewClickEvent.javaClass.classLoader),
        parcel.readSerializable() as? HashMap<String, String>,
        parcel.getSortOptionsFromParcel(),
        parcel.readString(),
        parcel.getFilterOptionsFromParcel(),
        parcel.readInt(),
        parcel.readString(),
        null, // video is not written to the parcel
        parcel.readParcelable(ContentItem::class.java.classLoader)
    ) {

    }

    // Each visibility getter returns View.GONE rather than INVISIBLE, so a hidden view takes no
    // space in the layout.
    fun getText3Visibility() = if (text3.isNullOrEmpty()) View.GONE else View.VISIBLE

    fun getProgressVisibility() = if (getProgress() > 0) View.VISIBLE else View.GONE

    fun getDownloadedVisibility() = if (downloaded) View.VISIBLE else View.GONE

    // The download control needs both this item's flag and the app-wide offline switch in
    // UIPreferences.
    fun getDownloadEnabledVisibility() = if (downloadEnabled && UIPreferences.offlineEnabled) View.VISIBLE else View.GONE

    // The badge list must contain the exact string "New". A null anywhere in the chain hides the
    // badge.
    fun getBadgeVisibility() = if (contentItem?.tileMetadata?.badges?.contains(BADGE_TYPE_NEW) == true) View.VISIBLE else View.GONE

    // Prefers the content item's own playback position and falls back to the percentage stored in
    // UIPreferences for contentId. It returns 0 when neither gives a positive value.
    fun getProgress(): Int {
        getContentItemPositionAsPercent()?.let { return it }
        // The stored percentage counts only when it is above 0, and an empty or null contentId
        // skips the lookup.
        return if (!contentId.isNullOrEmpty() && UIPreferences.getVcsPositionAsPercentage(contentId!!) > 0) UIPreferences.getVcsPositionAsPercentage(contentId!!) else 0
    }

    // The orientation entry wins only when its width is above 0. For example, a landscape entry
    // with width 0 and a default width of 300 gives 300, and -1 means no width is configured
    // anywhere.
    fun getWidth(context: Context): Int {
        val configFromContext = getConfigFromContext(context)
        val width = configFromContext?.width ?: -1
        return if (width > 0) width else layoutConfigurationMap?.defaultConfig?.width ?: -1
    }

    fun getHeight(context: Context): Int {
        val configFromContext = getConfigFromContext(context)
        val height = configFromContext?.height ?: -1
        return if (height > 0) height else layoutConfigurationMap?.defaultConfig?.height ?: -1
    }

    // The margin getters follow the same rule as getWidth: a value must be above 0 to count, so an
    // explicit 0 margin falls through to the default entry.
    fun getTopMargin(context: Context): Int {
        val configFromContext = getConfigFromContext(context)
        val topMargin = configFromContext?.topMargin ?: -1
        return if (topMargin > 0) topMargin else (layoutConfigurationMap?.defaultConfig?.topMargin ?: -1)
    }

    fun getBottomMargin(context: Context): Int {
        val configFromContext = getConfigFromContext(context)
        val bottomMargin = configFromContext?.bottomMargin ?: -1
        return if (bottomMargin > 0) bottomMargin else (layoutConfigurationMap?.defaultConfig?.bottomMargin ?: -1)
    }

    fun getStartMargin(context: Context): Int {
        val configFromContext = getConfigFromContext(context)
        val startMargin = configFromContext?.startMargin ?: -1
        return if (startMargin > 0) startMargin else (layoutConfigurationMap?.defaultConfig?.startMargin ?: -1)
    }

    fun getEndMargin(context: Context): Int {
        val configFromContext = getConfigFromContext(context)
        val endMargin = configFromContext?.endMargin ?: -1
        return if (endMargin > 0) endMargin else (layoutConfigurationMap?.defaultConfig?.endMargin ?: -1)
    }

    // Unlike the size getters, there is no above-zero test here: any non-null alignment from the
    // orientation entry wins, and otherwise the default entry's alignment is used, which may be
    // null.
    fun getHorizontalAlignment(context: Context): HorizontalAlignment? {
        val configFromContext = getConfigFromContext(context)
        return configFromContext?.horizontalAlignment ?: layoutConfigurationMap?.defaultConfig?.horizontalAlignment
    }

    fun getVerticalAlignment(context: Context): VerticalAlignment? {
        val configFromContext = getConfigFromContext(context)
        return configFromContext?.verticalAlignment ?: layoutConfigurationMap?.defaultConfig?.verticalAlignment
    }

    // Looks up the title map by preferred language, then by "en", then falls back to text1. A null
    // title map goes straight to text1.
    fun getLocalizedTitle(context: Context): String? {
        val languageName = UIPreferences.getPreferredLanguage(context.resources)
        Timber.d("getting localized menu item title for language = $languageName")
        if (title?.containsKey(languageName) == true) {
            return title!![languageName]!!
        }
        Timber.d("current language not available, defaulting to English")
        return title?.get("en") ?: text1
    }

    // A non-empty string goes to Color.parseColor, which throws on a value it cannot parse. The
    // empty case is transparent.
    fun getParsedBackgroundColor(): Int {
        return if (!backgroundColor.isNullOrEmpty()) Color.parseColor(backgroundColor) else Color.TRANSPARENT
    }

    // The same clickEvent object is reused on each click and pointed at this item before it is
    // posted. With no configured event, nothing is posted.
    fun onClick(view: View) {
        clickEvent?.viewData = this
        clickEvent?.let {
            EventBus.getDefault().post(clickEvent)
        }
    }

    // Builds a new PLAY_VIDEO event each time, and only when contentId is non-empty.
    fun playVideo(view: View) {
        if (!contentId.isNullOrEmpty()) {
            EventBus.getDefault().post(ViewClickEvent(type = EventType.PLAY_VIDEO, viewData = this))
        }
    }

    // Copies only the text fields, contentId, thumbnailUrl and title. downloaded, layout, click
    // and content data stay as they were.
    fun copyValuesFrom(viewData: ViewData) {
        text1 = viewData.text1
        text2 = viewData.text2
        text3 = viewData.text3
        contentId = viewData.contentId
        thumbnailUrl = viewData.thumbnailUrl
        title = viewData.title
    }

    // Yields a percentage only for a position strictly between 0 and duration. For example,
    // position 30 with duration 120 gives 25, while a finished item (position equal to duration)
    // returns null, so getProgress falls back to the stored value.
    private fun getContentItemPositionAsPercent(): Int? {
        var result: Int? = null
        val position = contentItem?.position
        val duration = contentItem?.duration
        if (position != null && duration != null && position > 0 && position < duration) {
            result = ((position.toDouble() / duration) * 100).toInt()
        }
        Timber.d("Returning position from content item: position = $position, duration = $duration, result = $result")
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    // The write order here is the read order of the Parcel constructor. Booleans are written as
    // bytes 1 or 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text1)
        parcel.writeString(text2)
        parcel.writeString(text3)
        parcel.writeString(text4)
        parcel.writeString(thumbnailUrl)
        parcel.writeByte(if (downloaded) 1 else 0)
        // If reading viewType.value throws, the BASIC_TILE_COMPONENT value is written instead, so
        // the reader always finds an int at this position.
        try {
            parcel.writeInt(viewType.value)
        } catch (e: Exception) {
            parcel.writeInt(ComponentViewType.BASIC_TILE_COMPONENT.value)
        }
        parcel.writeString(contentId)
        parcel.writeString(videoCloudId)
        parcel.writeByte(if (downloadEnabled) 1 else 0)
        parcel.writeInt(columnCount)
        parcel.writeByte(if (showPagination) 1 else 0)
        parcel.writeParcelable(layoutConfigurationMap, 0)
        parcel.writeParcelable(clickEvent, 0)
        // The title HashMap goes through Java serialization, which the constructor reads back with
        // a safe cast, so a mismatch becomes null.
        parcel.writeSerializable(title)
        parcel.writeTypedList(sortOptions)
        parcel.writeString(customSortField)
        parcel.writeTypedList(filterOptions)
        // A null autoAdvance is written as 0, so after a round trip it reads back as 0, not null.
        parcel.writeInt(autoAdvance ?: 0)
        parcel.writeString(backgroundColor)
        parcel.writeParcelable(contentItem, 0)
    }

    // Resolution order: the tablet map for the current orientation (tablets only), then the mobile
    // map for that orientation, then defaultConfig. A tablet whose map lacks the orientation key
    // therefore uses the mobile entry.
    private fun getConfigFromContext(context: Context): LayoutConfiguration? {
        if (layoutConfigurationMap == null) {
            return null
        }
        val orientationKey =
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) LANDSCAPE else PORTRAIT
        // Tablets use their own map when it has this orientation, otherwise the mobile map or the default applies
        if (isTablet(context) && layoutConfigurationMap!!.tabletMap?.containsKey(orientationKey) == true) {
            return layoutConfigurationMap!!.tabletMap!![orientationKey]
        }
        return if (layoutConfigurationMap!!.mobileMap?.containsKey(orientationKey) == true) {
            layoutConfigurationMap!!.mobileMap!![orientationKey]
        } else {
            layoutConfigurationMap!!.defaultConfig
        }
    }

    // Joins the two numbers as "S" + season + ",E" + episode, so season "2" and episode "5" give
    // "S2,E5". Pair it with seasonEpisodeVisibility, which hides the view unless both numbers are
    // non-empty.
    fun combineSeasonEpisode(): String {
        return "S" + (contentItem?.seasonNumber) + ",E" + (contentItem?.episodeNumber)
    }

    fun seasonEpisodeVisibility(): Int {
        return if (!contentItem?.seasonNumber.isNullOrEmpty() && !contentItem?.episodeNumber.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun ratingVisibility(): Int {
        if (contentItem?.generalMetadata?.rating.isNullOrEmpty()) {
            return View.GONE
        }
        return View.VISIBLE
    }

    // The row is hidden only when both the rating and the season number are empty. Either one
    // alone keeps it visible.
    fun episoderatinglayout(): Int {
        if (contentItem?.generalMetadata?.rating.isNullOrEmpty() && contentItem?.seasonNumber.isNullOrEmpty()) {
            return View.GONE
        }
        return View.VISIBLE
    }
    fun text2Visibility(): Int {
        return if (text2.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
    // Serves as the Parcelable creator that Android looks up by the name CREATOR, and also holds
    // the class constants.
    companion object CREATOR : Parcelable.Creator<ViewData> {
        const val CONTENT_SOURCE_VIDEO_CLOUD = "video_cloud"
        const val BADGE_TYPE_NEW = "New"

        override fun createFromParcel(parcel: Parcel): ViewData {
            return ViewData(parcel)
        }

        /**
         * Parcelable.Creator requires a typed array sized for the framework to fill, so every slot
         * starts as null.
         */
        override fun newArray(size: Int): Array<ViewData?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads a nested ViewData list with this same CREATOR, so each child is rebuilt through
         * the Parcel constructor and its init block.
         */
        private fun Parcel.getChildrenFromParcel(): List<ViewData> {
            val result = ArrayList<ViewData>()
            readTypedList(result, CREATOR)
            return result
        }

        /**
         * The sort and filter readers return an empty list rather than null, so those fields are
         * never null after unparceling.
         */
        private fun Parcel.getSortOptionsFromParcel(): List<SortOption> {
            val result = ArrayList<SortOption>()
            readTypedList(result, SortOption.CREATOR)
            return result
        }

        private fun Parcel.getFilterOptionsFromParcel(): List<FilterOption> {
            val result = ArrayList<FilterOption>()
            readTypedList(result, FilterOption.CREATOR)
            return result
        }
    }

    // Holds the account id and policy key pair from JSON under account_id and policy_key.
    data class VideoCloudInfo(
        @SerializedName("account_id")
        val accountId: String,
        @SerializedName("policy_key")
        val policyKey: String
    ) : Parcelable {
        /**
         * A null string read from the parcel becomes "", keeping both properties non-null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(accountId)
            parcel.writeString(policyKey)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<VideoCloudInfo> {
            override fun createFromParcel(parcel: Parcel): VideoCloudInfo {
                return VideoCloudInfo(parcel)
            }

            override fun newArray(size: Int): Array<VideoCloudInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Holds layout entries for one component: defaultConfig, plus tablet and mobile maps keyed by
    // the orientation constants that getConfigFromContext looks up.
    data class LayoutConfigurationMap(
        @SerializedName("default")
        var defaultConfig: LayoutConfiguration?,
        @SerializedName("tablet")
        var tabletMap: HashMap<String, LayoutConfiguration>? = HashMap(),
        @SerializedName("mobile")
        var mobileMap: HashMap<String, LayoutConfiguration>? = HashMap()
    ) : Parcelable {

        /**
         * Reads the default entry as a Parcelable and the two maps via Java serialization, in the
         * same order writeToParcel writes them. A map that fails the cast comes back null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(LayoutConfiguration::class.java.classLoader),
            parcel.readSerializable() as? HashMap<String, LayoutConfiguration>,
            parcel.readSerializable() as? HashMap<String, LayoutConfiguration>) {
        }

        /**
         * The maps are written with writeSerializable, so each LayoutConfiguration value inside
         * them must itself be serializable for the write to succeed.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(defaultConfig, flags)
            parcel.writeSerializable(tabletMap)
            parcel.writeSerializable(mobileMap)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LayoutConfigurationMap> {
            override fun createFromParcel(parcel: Parcel): LayoutConfigurationMap {
                return LayoutConfigurationMap(parcel)
            }

            override fun newArray(size: Int): Array<LayoutConfigurationMap?> {
                return arrayOfNulls(size)
            }
        }
    }

}
