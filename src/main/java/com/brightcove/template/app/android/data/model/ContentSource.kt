/*
 * Lists where a content list's items come from, with the lowercase JSON strings Gson maps to each
 * constant.
 */
package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

enum class ContentSource {
    @SerializedName("video_cloud")
    VIDEO_CLOUD,
    @SerializedName("middleware")
    MIDDLEWARE,
    @SerializedName("menu_item")
    MENU_ITEM,
    @SerializedName("event_video")
    EVENT_VIDEO,
    @SerializedName("local_continue_watching")
    LOCAL_CONTINUE_WATCHING,
    @SerializedName("local_favorites")
    LOCAL_FAVORITES,
}

/**
 * Only the two on-device lists count as local; a null receiver returns false.
 */
fun ContentSource?.isLocalList(): Boolean =
    this == ContentSource.LOCAL_CONTINUE_WATCHING ||
            this == ContentSource.LOCAL_FAVORITES
