/*
 * Holds the provider list and a blacklist of IDs from JSON, with a helper that builds a provider
 * logo URL.
 */
package com.brightcove.template.app.android.data.model

import com.brightcove.template.app.android.utils.imageServiceBaseURL
import com.google.gson.annotations.SerializedName

data class MvpdInfo(@SerializedName("providers") var providers: ArrayList<Provider> = ArrayList(),
                    @SerializedName("blacklist") var blacklist: ArrayList<String> = ArrayList()) {
    companion object {
        fun getMVDLogoURL(mvpdId: String, width: Int): String {
            // For id "ABC" and width 200, this yields the base URL followed by
            // "w200/mvpds/abc.png".
            return "${imageServiceBaseURL}w${width}/mvpds/${mvpdId.toLowerCase()}.png"
        }
    }
}
