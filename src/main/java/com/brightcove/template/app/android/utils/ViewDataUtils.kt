/*
 * Turns player SDK videos and playlists, configured content items and locally stored lists into
 * ViewData that drives UI components. A playlist becomes one child per video, each built by
 * fromVideo from the parent's child configuration. Content lists go through fromContentItem,
 * either once per item or once for the whole view. The component view type decides which metadata
 * source and text slots get filled. Local lists come from UIPreferences and are restyled in place
 * with the child configuration.
 */
package com.brightcove.template.app.android.utils

import android.content.res.Resources

import com.brightcove.player.model.Playlist
import com.brightcove.player.model.Video
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.data.model.ContentItem
import com.brightcove.template.app.android.data.model.ContentSource
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.ui.ComponentViewType
import com.brightcove.template.app.android.ui.UIPreferences

import java.util.concurrent.TimeUnit

/**
 * Key looked up inside a video's "customFields" property map to build the expiry text.
 */
const val EXPIRATION_DATE = "expiration_date"

/***
 * Creates [ViewData] for a [Video]
 */
fun fromVideo(video: Video, childConfig: ViewData, resources: Resources): ViewData {
    val viewData = ViewData(
        text1 = video.name,
        text2 = getExpirationDateCustomField(video, resources),
        text3 = video.longDescription ?: "",
        thumbnailUrl = video.posterImage?.toString() ?: video.thumbnail.toString(),
        contentId = video.id,
        videoCloudId = if (playbackUsesRefID) video.referenceId else video.id,
        viewType = childConfig.viewType,
        layoutConfigurationMap = childConfig.layoutConfigurationMap,
        clickEvent = childConfig.clickEvent,
        downloadEnabled = video.isOfflinePlaybackAllowed,
        video = video
    )
    // Adjusts the defaults after construction: tiles show the short description in text3, and
    // heroes drop the expiry text.
    when (childConfig.viewType) {
        ComponentViewType.BASIC_TILE_COMPONENT -> viewData.text3 = video.description
        ComponentViewType.BASIC_HERO_COMPONENT -> viewData.text2 = ""
        else -> {
        }
    }
    return viewData
}

/***
 * Sets list of [ViewData] with [Videos][Video] from a [Playlist]
 */
fun fromPlaylist(parent: ViewData, playlist: Playlist, resources: Resources): ViewData {

    if (playlist.properties.containsKey("name")) {
        // The cast throws if the playlist's name property holds a non-String value.
        parent.text1 = playlist.properties.get("name") as String
    }

    // For a null or empty video list, only the name is updated, and any existing children stay
    // untouched.
    if (playlist.videos.isNullOrEmpty()){
        return parent
    }

    val children = ArrayList<ViewData>()
    // Without a child template, each video becomes a ViewData with only the basic tile view type
    // set.
    val childConfig = if(parent.childConfig != null) parent.childConfig!! else ViewData(
        viewType = ComponentViewType.BASIC_TILE_COMPONENT
        )

    for (video in playlist.videos) {
        children.add(fromVideo(video, childConfig, resources))
    }

    parent.children = children

    return parent
}

/***
 * Populates [ViewData] [ContentItem] information
 */
fun fromContentItem(contentItem: ContentItem, viewData: ViewData): ViewData {
    // get the appropriate content metadata
    val contentMetadata = when (viewData.viewType) {
        // Slide-style components read slideMetadata, and every other type reads tileMetadata; if
        // that metadata is null, the text and thumbnail fields become null.
        ComponentViewType.BASIC_HERO_COMPONENT,
        ComponentViewType.LIVE_SLIDE_COMPONENT,
        ComponentViewType.DIVIDED_SLIDE_COMPONENT -> {
            contentItem.slideMetadata
        }
        else -> {
            contentItem.tileMetadata
        }
    }

    // copy keeps the template's view type, layout and click event, and leaves the passed template
    // unchanged, so one child template can be reused for every item.
    val newViewData = viewData.copy(
        text1 = contentMetadata?.header,
        text2 = contentMetadata?.subHeader,
        text4 = contentMetadata?.description,
        thumbnailUrl = contentMetadata?.image?.url,
        contentId = contentItem.contentId,
        videoCloudId = contentItem.extId,
        contentItem = contentItem
    )

    // add additional information if needed
    when (viewData.viewType) {
        ComponentViewType.DIVIDED_SLIDE_COMPONENT -> {
            newViewData.text3 = contentItem.generalMetadata?.rating
        }
        // Player detail takes text4 from the slide description, replacing the tile or slide value
        // set above.
        ComponentViewType.PLAYER_DETAIL_COMPONENT -> {
            newViewData.text3 = contentItem.generalMetadata?.rating
            newViewData.text4 = contentItem.slideMetadata?.description
        }
        else -> {
        }
    }

    return newViewData
}

fun fromContentList(viewData: ViewData): ViewData {
    // populate view data items with any available content
    val localContent = viewData.contentConfiguration?.content
    if (localContent.isNullOrEmpty()) {
        return viewData
    } else if (viewData.childConfig != null) {
        val children = ArrayList<ViewData>()
        for (item in localContent) {
            val childItem = viewData.childConfig!!
            children.add(fromContentItem(item, childItem))
        }
        viewData.children = children
        return viewData
    }

    return fromContentItem(localContent[0], viewData)
}

fun fromLocalList(viewData: ViewData): ViewData {
    var items: List<ViewData>? = null
    // Only the two local sources load anything; any other source, or a null source, leaves items
    // null.
    viewData.contentConfiguration?.contentSource?.let { source ->
        when (source) {
            ContentSource.LOCAL_CONTINUE_WATCHING -> {
                items = UIPreferences.getContinueWatching().content
            }
            ContentSource.LOCAL_FAVORITES -> {
                items = UIPreferences.getLocalFavorites().content
            }
            else -> {
            }
        }
    }
    if (!items.isNullOrEmpty() && viewData.childConfig != null) {
        val childConfig = viewData.childConfig!!
        // Stored items are mutated in place: the view type is always replaced, while layout and
        // click event are replaced only when the template has them.
        items?.forEach {
            it.viewType = childConfig.viewType
            if (childConfig.layoutConfigurationMap != null) {
                it.layoutConfigurationMap = childConfig.layoutConfigurationMap
            }
            if (childConfig.clickEvent != null) {
                it.clickEvent = childConfig.clickEvent
            }
        }
    }
    // Assigned even when null, which clears any previous children.
    viewData.children = items
    return viewData
}

private fun getDurationString(duration: Int): String {
    // Whole minutes, truncated: 150000 ms gives "2 min".
    return "${TimeUnit.MILLISECONDS.toMinutes(duration.toLong())} min"
}

private fun getExpirationDateCustomField(video: Video, resources: Resources): String? {
    if (video.properties.get("customFields") != null) {
        // A non-map customFields value yields null, so no expiry text is produced.
        val customFields = video.properties.get("customFields") as? Map<*, *>
        val expirationDate = customFields?.get(EXPIRATION_DATE) as String?
        if (!expirationDate.isNullOrEmpty()) {
            // The raw stored string is inserted into the expires_on resource text without
            // reformatting.
            return resources.getString(R.string.expires_on, expirationDate)
        }
    }
    return null
}
