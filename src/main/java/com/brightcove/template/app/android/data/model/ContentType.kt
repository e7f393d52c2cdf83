/*
 * Gson content type values; EPISODE is the only one defined.
 */
package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

enum class ContentType {
    @SerializedName("EPISODE")
    EPISODE
}
