/*
 * Gson maps the JSON values start, center and end onto these three constants.
 */
package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

/**
 * Models supported horizontal alignments.
 *
 * See [LayoutConfiguration.horizontalAlignment]
 *
 */
enum class HorizontalAlignment {
    @SerializedName("start")
    START,
    @SerializedName("center")
    CENTER,
    @SerializedName("end")
    END
}
