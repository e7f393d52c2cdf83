/*
 * Gson-mapped key/value pair of strings; either side may be null.
 */
package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

data class ConfigurableString(@SerializedName("key") var key: String?, @SerializedName("value") var value: String?)
