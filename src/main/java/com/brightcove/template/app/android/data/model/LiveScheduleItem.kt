/*
 * Holds one live schedule entry read from JSON by Gson; air date and air time stay as raw strings,
 * with no parsing or checking.
 */
package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field except onNow is nullable and bound to a snake_case key. onNow has no key mapping and
 * starts as false unless a caller passes or sets it.
 */
data class LiveScheduleItem(
    @SerializedName(value = "description") var description: String?,
    @SerializedName(value = "program_name") var programName: String?,
    @SerializedName(value = "show_code") var showCode: String?,
    @SerializedName(value = "air_date") var airDate: String?,
    @SerializedName(value = "air_time") var airTime: String?,
    @SerializedName(value = "title_code") var titleCode: String?,
    @SerializedName(value = "show_title") var showTitle: String?,
    @SerializedName(value = "show_rating") var showRating: String?,
    @SerializedName(value = "id") var id: String?,
    var onNow: Boolean = false
)
