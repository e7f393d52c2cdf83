/*
 * Holds a menu filter entry that Gson fills from JSON: a method string and a map of titles keyed
 * by language code. The entry can also be passed through a Parcel. The title shown follows the
 * preferred language and falls back to English. The Parcel constructor and writeToParcel must keep
 * the same order: method first, then the title map.
 */
package com.brightcove.template.app.android.data.model

import android.content.Context
import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable

import com.brightcove.template.app.android.ui.UIPreferences
import com.google.gson.annotations.SerializedName

import timber.log.Timber

/**
 * The FilterOptions object is a data class that represents menu items.
 *
 */
data class FilterOption(
        @SerializedName("method")
        var method: String,

        @SerializedName("title")
        var title: HashMap<String, String>? = HashMap()
) : Parcelable {

    /**
     * Reads the fields back in the order writeToParcel wrote them; a null method becomes an empty
     * string, and a title that is not a HashMap becomes null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readSerializable() as? HashMap<String, String>
    )

    /**
     * Gets the localized string for a title from the current preferred language
     * in passed in context
     */
    fun getLocalizedTitle(context: Context): String {
        val resources: Resources = context.resources
        val currentLanguage = UIPreferences.getPreferredLanguage(resources)
        Timber.d("getting localized menu item title for language = $currentLanguage")
        // Example: titles {en=Movies, fr=Films} return Films for fr and Movies for de; with no en
        // entry or no map at all, the result is an empty string.
        if (this.title?.containsKey(currentLanguage) == true) {
            return this.title!![currentLanguage]!!
        }
        Timber.d("current language not available, defaulting to English")
        return this.title?.get("en") ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(method)
        parcel.writeSerializable(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FilterOption> {
        override fun createFromParcel(parcel: Parcel): FilterOption {
            return FilterOption(parcel)
        }

        override fun newArray(size: Int): Array<FilterOption?> {
            return arrayOfNulls(size)
        }
    }
}
