/*
 * Describes one screen's setup: toolbar and icon visibility flags, a per-language title map, a
 * background colour and image, and a list of components. Gson fills it from JSON using the
 * serialized names, and it travels between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle fields in the same order. Components are never written, so a
 * copy rebuilt from a Parcel always has null components. getLocalizedTitle picks the title for the
 * preferred language and falls back to English.
 */
package com.brightcove.template.app.android.data.model

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import com.brightcove.template.app.android.ui.UIPreferences
import com.google.gson.annotations.SerializedName
import timber.log.Timber

data class ScreenData(
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("navbar_visible")
    var toolbarVisible: Boolean = false,
    @SerializedName("title")
    var title: HashMap<String, String>? = hashMapOf(),
    @SerializedName("menu_icon_visible")
    var menuIconVisible: Boolean = false,
    @SerializedName("search_icon_visible")
    var searchIconVisible: Boolean = false,
    @SerializedName("back_button_visible")
    var backButtonVisible: Boolean = false,
    @SerializedName("favorite_icon_visible")
    var favoriteIconVisible: Boolean = false,
    @SerializedName("background_color")
    var backgroundColor: String? = "#ffffff",
    @SerializedName("background_image")
    var backgroundImage: String? = "",
    @SerializedName("components")
    var components: Array<ViewData>? = null,
    var shouldAdd: Boolean = false
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them. The title map returns through
     * Java serialization and becomes null if the cast fails. Components is passed as null because
     * it is not in the parcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readSerializable() as? HashMap<String, String>,
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString(),
            null,
            parcel.readByte() != 0.toByte()) {
    }

    /**
     * Returns a localized String title for the current language locale. If the current locale
     * language translation is missing, returns the default English version.
     */
    fun getLocalizedTitle(resources: Resources): String {
        val lang = UIPreferences.getPreferredLanguage(resources)
        Timber.d("getting localized screen title for language = $lang")
        // For example, with title {"en":"Home","fr":"Accueil"} and lang "de", the result is
        // "Home". A null map, or one without an "en" key, gives "".
        return title.let { title ->
            if (title != null && title.containsKey(lang)) {
                // The key was confirmed present on the line above.
                title[lang]!!
            } else {
                Timber.d("current language not available, defaulting to English")
                title?.get("en") ?: ""
            }
        }
    }

    /**
     * Components is skipped here, which is why the Parcel constructor passes null for it. Any
     * field added here needs a matching read at the same position there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeByte(if (toolbarVisible) 1 else 0)
        parcel.writeSerializable(title)
        parcel.writeByte(if (menuIconVisible) 1 else 0)
        parcel.writeByte(if (searchIconVisible) 1 else 0)
        parcel.writeByte(if (backButtonVisible) 1 else 0)
        parcel.writeByte(if (favoriteIconVisible) 1 else 0)
        parcel.writeString(backgroundColor)
        parcel.writeString(backgroundImage)
        parcel.writeByte(if (shouldAdd) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lets Android rebuild single instances through the Parcel constructor and create typed arrays
     * for them.
     */
    companion object CREATOR : Parcelable.Creator<ScreenData> {
        override fun createFromParcel(parcel: Parcel): ScreenData {
            return ScreenData(parcel)
        }

        override fun newArray(size: Int): Array<ScreenData?> {
            return arrayOfNulls(size)
        }
    }
}
