/*
 * Pairs a list of ids with their view content for Gson. Also builds one shared default ViewData: a
 * basic tile with a top margin of 10 that plays a video when clicked.
 */
package com.brightcove.template.app.android.data.model

import com.brightcove.template.app.android.ui.ComponentViewType
import com.brightcove.template.app.android.ui.event.EventType
import com.brightcove.template.app.android.ui.event.ViewClickEvent
import com.google.gson.annotations.SerializedName

/**
 * Nothing here checks the two mutable lists against each other, so keeping ids and content matched
 * is up to callers.
 */
data class LocalContentList(
    @SerializedName("ids") var ids: MutableList<String>,
    @SerializedName("content") var content: MutableList<ViewData>
)

/**
 * run is evaluated once when this top-level value is initialized, so every reader shares this
 * single instance.
 */
val LOCAL_LIST_DEFAULT_CHILD_CONFIG: ViewData = run {

    val layoutConfigMap = ViewData.LayoutConfigurationMap(
        LayoutConfiguration(
            topMargin = 10
        )
    )

    val viewClickEvent = ViewClickEvent(type = EventType.PLAY_VIDEO)

    ViewData(clickEvent = viewClickEvent, layoutConfigurationMap = layoutConfigMap, viewType = ComponentViewType.BASIC_TILE_COMPONENT )
}
