package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

/**
 * The ids and content lists arrive as two separate JSON arrays; nothing here ties their lengths or
 * order together.
 */
data class LocalContentList(
    @SerializedName("ids") var ids: MutableList<String>,
    @SerializedName("content") var content: MutableList<ViewData>
)
