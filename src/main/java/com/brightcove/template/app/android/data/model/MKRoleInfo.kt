/*
 * Maps an app code and its role metadata from JSON.
 */
package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

data class MKRoleInfo(
    @SerializedName(value = "app_code") var appCode: String,
    @SerializedName(value = "meta_data") var metadata: MetaData

) {
    /**
     * Both maps default to empty, so when this no-argument constructor runs, a missing key leaves
     * an empty map rather than null.
     */
    data class MetaData(
        @SerializedName(value = "title") var title: HashMap<String, String> = HashMap(),
        @SerializedName(value = "male_title") var maleTitle: HashMap<String, String> = HashMap()

    )
}
