package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

/**
 * Static screen information
 */
internal data class StaticScreenInfo(
        @SerializedName(value = "id") val id: String?,
        @SerializedName(value = "background_color") val backgroundColor: String?,
        @SerializedName(value = "header") val header: String?,
        @SerializedName(value = "body") val body: String?
)
