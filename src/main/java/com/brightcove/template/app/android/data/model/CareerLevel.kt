/*
 * Gson-mapped career level read from capitalized JSON keys, with -1 and empty strings as defaults.
 */
package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

data class CareerLevel(
        @SerializedName("Value")
        val value: Int = -1,
        @SerializedName("Code")
        val code: String = "",
        @SerializedName("Title")
        val title: String = ""
)
