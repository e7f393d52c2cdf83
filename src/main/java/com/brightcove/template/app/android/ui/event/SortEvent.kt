/*
 * Carries a sort choice for content. Gson maps each option to its JSON name, such as "date_added"
 * for DATE_ADDED.
 */
package com.brightcove.template.app.android.ui.event

import com.google.gson.annotations.SerializedName

data class SortEvent (
    val sortAction: SortEvent.SortAction
) {
    enum class SortAction {
        @SerializedName(value = "date_added")
        DATE_ADDED,
        @SerializedName(value = "default")
        DEFAULT,
        @SerializedName(value = "alphabetical")
        ALPHABETICAL
    }
}
