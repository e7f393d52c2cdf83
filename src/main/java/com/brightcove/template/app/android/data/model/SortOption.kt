/*
 * Pairs a sort action with a per-language title map, filled from JSON by Gson and passed between
 * components as a Parcelable. In the parcel, the action is stored as its enum name and the title
 * as a serialized map, and both are read back in that order. getLocalizedTitle returns the entry
 * for the preferred language, then the English one, then an empty string.
 */
package com.brightcove.template.app.android.data.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.ui.event.SortEvent
import com.google.gson.annotations.SerializedName
import timber.log.Timber

data class SortOption(
    @SerializedName("method")
    var method: SortEvent.SortAction,
    @SerializedName("title")
    var title: HashMap<String, String>? = hashMapOf()) : Parcelable {

    /**
     * A missing string is replaced by "DEFAULT" before valueOf, which throws
     * IllegalArgumentException for any name SortAction does not define.
     */
    constructor(parcel: Parcel) : this(
            SortEvent.SortAction.valueOf(parcel.readString() ?: "DEFAULT"),
            parcel.readSerializable() as? HashMap<String, String>
    )

    fun getLocalizedTitle(context: Context): String {
        val resources = context.resources
        val lang = UIPreferences.getPreferredLanguage(resources)
        Timber.d("getting localized menu item title for language = $lang")
        return title.let { title ->
            if (title != null && title.containsKey(lang)) {
                title[lang]!!
            } else {
                Timber.d("current language not available, defaulting to English")
                title?.get("en") ?: ""
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(method.name)
        parcel.writeSerializable(title)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SortOption> {
        override fun createFromParcel(parcel: Parcel) = SortOption(parcel)
        override fun newArray(size: Int) = arrayOfNulls<SortOption>(size)
    }

}
