/*
 * Describes where content comes from and is parsed from JSON, then passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the four fields
 * in the same order. getLocalizedContentCall picks a call string from contentCall using the
 * current auth level and the preferred language, falling back step by step.
 */
package com.brightcove.template.app.android.data.model

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import com.brightcove.template.app.android.ui.UIPreferences
import com.google.gson.annotations.SerializedName
import timber.log.Timber

/**
 * contentCall is keyed first by auth level (with a "default" entry) and then by language code.
 * monitorPeriod has no default, so it must always be supplied.
 */
data class ContentConfiguration(@SerializedName("content_call") var contentCall: HashMap<String, HashMap<String, String>>? = HashMap(),
                                @SerializedName("content_source") var contentSource: ContentSource? = null,
                                @SerializedName("content") var content: List<ContentItem>? = null,
                                @SerializedName("period_in_seconds") var monitorPeriod: Int): Parcelable {


    /**
     * Reads in the order writeToParcel writes. A contentSource that was written as null comes back
     * as VIDEO_CLOUD.
     */
    constructor(inParcel: Parcel) : this(inParcel.readSerializable() as? HashMap<String, HashMap<String,String>>,
                                         ContentSource.valueOf(inParcel.readString() ?: ContentSource.VIDEO_CLOUD.toString()),
                                         getContentListFromParcel(inParcel),
                                         inParcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(contentCall)
        parcel.writeString(contentSource?.toString())
        // Read back by getContentListFromParcel into a new ArrayList through ContentItem.CREATOR.
        parcel.writeTypedList(content)
        parcel.writeInt(monitorPeriod)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find the creator as a static field.
     */
    companion object CREATOR : Parcelable.Creator<ContentConfiguration> {

        override fun createFromParcel(parcel: Parcel): ContentConfiguration {
            return ContentConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<ContentConfiguration?> {
            return arrayOfNulls(size)
        }

        private fun getContentListFromParcel(parcel: Parcel): List<ContentItem> {
            val list = ArrayList<ContentItem>()
            parcel.readTypedList(list, ContentItem.CREATOR)
            return list
        }
        const val LANGUAGE_ENGLISH = "en"
    }

    /**
     * For example, an auth level missing from the map falls back to "default". If that map has no
     * "fr" entry, a French preference yields the "en" call instead, and "" when neither map nor
     * "en" exists.
     */
    fun getLocalizedContentCall(resources: Resources): String {
        // determine the preferred language
        val preferredLanguage = UIPreferences.getPreferredLanguage(resources)

        // get the map for the configured auth level, falling back to the default one
        var callLanguages = contentCall?.get(UIPreferences.getCurrentAuthLevel())
        if (callLanguages == null) {
            callLanguages = contentCall?.get("default")
        }

        Timber.d("getting localized content call for language = " + preferredLanguage + " with auth level = " + UIPreferences.getCurrentAuthLevel())
        return if ((callLanguages != null) && callLanguages.containsKey(preferredLanguage)) {
            // The key was just confirmed present, so the lookup returns the stored call string.
            callLanguages[preferredLanguage]!!
        } else {
            // no entry for the preferred language, default to English
            Timber.d("current language not available, defaulting to English")
            callLanguages?.get(LANGUAGE_ENGLISH) ?: ""
        }
    }
}
