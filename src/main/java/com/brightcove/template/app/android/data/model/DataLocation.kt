/*
 * Places data can be loaded from, each mapped by Gson from the lowercase string in its annotation.
 */
package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

enum class DataLocation {
    @SerializedName("local")
    LOCAL,
    @SerializedName("s3")
    S3,
    @SerializedName("middleware")
    MIDDLEWARE,
    @SerializedName("native")
    NATIVE
}
