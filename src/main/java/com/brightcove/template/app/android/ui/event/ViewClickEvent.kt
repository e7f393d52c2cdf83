/*
 * Holds a click's requested action, its screen and path strings, and an optional attached view
 * data or menu item. The event can pass through a Parcel, but only the type name, screen and path
 * are parceled, so viewData and menuItem always come back null after unparceling.
 */
package com.brightcove.template.app.android.ui.event

import android.os.Parcel
import android.os.Parcelable
import com.brightcove.template.app.android.data.model.MenuConfig
import com.brightcove.template.app.android.data.model.ViewData
import com.google.gson.annotations.SerializedName

/**
 * Stores the payload of a user click event.
 */
class ViewClickEvent(
    @SerializedName(value = "type")
    var type: EventType?,
    @SerializedName(value = "screen")
    var screen: String? = "",
    @SerializedName(value = "path")
    var path: String? = "",
    var viewData: ViewData? = null,
    var menuItem: MenuConfig.MenuItem? = null
) : Parcelable {
    /**
     * The write order must match the Parcel constructor: type name, then screen, then path. A null
     * type writes null and reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type?.name)
        parcel.writeString(this.screen)
        parcel.writeString(this.path)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ViewClickEvent> {
        override fun createFromParcel(parcel: Parcel): ViewClickEvent {
            return ViewClickEvent(parcel)
        }

        override fun newArray(size: Int): Array<ViewClickEvent?> {
            return arrayOfNulls(size)
        }

        fun readEventTypeFromParcel(parcel: Parcel): EventType? {
            val eventName = parcel.readString()
            // An empty or null name yields null. Any other name must match an EventType constant
            // exactly, or valueOf throws IllegalArgumentException.
            return if (eventName.isNullOrEmpty()) null else EventType.valueOf(eventName)
        }
    }

    constructor(parcel: Parcel): this(
            readEventTypeFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            null,
            null
    ) {
        // Not possible to set viewData here because it will always be NULL
    }
}
