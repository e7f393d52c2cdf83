/*
 * Gson maps the JSON strings "top", "center" and "bottom" to these values.
 */
package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

enum class VerticalAlignment {
    @SerializedName(value = "top")
    TOP,
    @SerializedName(value = "center")
    CENTER,
    @SerializedName(value = "bottom")
    BOTTOM
}
