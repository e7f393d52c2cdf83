package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

/**
 * [ScreenInfo] contains the location of where you are contacting for the screen data, and the
 * screen_id whose data is needed.
 */
data class ScreenInfo(
        @SerializedName("screen_id")
        var screenId: String,
        @SerializedName("source_location")
        var sourceLocation: DataLocation,
        @SerializedName("source")
        var source: String? = null)
