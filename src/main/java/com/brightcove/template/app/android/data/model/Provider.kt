/*
 * Gson model for one provider: an ID, a featured flag and an optional site URL that defaults to
 * empty.
 */
package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

data class Provider(@SerializedName("id") var id: String, @SerializedName("featured") var featured: Boolean = false,
                    @SerializedName("site_url") var siteUrl: String? = "")
