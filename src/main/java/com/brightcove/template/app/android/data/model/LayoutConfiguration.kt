/*
 * Describes how an item is placed: optional horizontal and vertical alignment, a width and height,
 * and four margins. Gson fills it from JSON, and it can be passed between components as a Parcel.
 * When the JSON omits them, width and height default to -1 and margins default to 0. Alignments
 * travel through the Parcel as their enum names, and the companion's reader extensions turn them
 * back into constants. The write order in writeToParcel and the read order in the Parcel
 * constructor must therefore match field for field.
 */
package com.brightcove.template.app.android.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Layout Configuration represents a display configuration for an object.
 *
 */
data class LayoutConfiguration(
        @SerializedName("horizontal_alignment")
        var horizontalAlignment: HorizontalAlignment? = null,

        @SerializedName("vertical_alignment")
        var verticalAlignment: VerticalAlignment? = null,

        @SerializedName("width")
        var width: Int = -1,

        @SerializedName("height")
        var height: Int = -1,

        @SerializedName("margin_left")
        var startMargin: Int = 0,

        @SerializedName("margin_right")
        var endMargin: Int = 0,

        @SerializedName("margin_top")
        var topMargin: Int = 0,

        @SerializedName("margin_bottom")
        var bottomMargin: Int = 0

) : Parcelable, Serializable {
    /**
     * Reads the two alignment names first, then six ints in field order: width, height, then
     * start, end, top and bottom margin.
     */
    constructor(parcel: Parcel) : this(
            parcel.readHorizontalAlignmentFromParcel(),
            parcel.readVerticalAlignmentFromParcel(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null alignment is written as a null string, which the reader maps back to null.
        parcel.writeString(horizontalAlignment?.name)
        parcel.writeString(verticalAlignment?.name)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(startMargin)
        parcel.writeInt(endMargin)
        parcel.writeInt(topMargin)
        parcel.writeInt(bottomMargin)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LayoutConfiguration> {
        override fun createFromParcel(parcel: Parcel): LayoutConfiguration {
            return LayoutConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<LayoutConfiguration?> {
            return arrayOfNulls(size)
        }

        fun Parcel.readHorizontalAlignmentFromParcel(): HorizontalAlignment? =
                readString().let {
                    // A null or empty name gives null; any other name must exactly match a
                    // constant, or valueOf throws IllegalArgumentException.
                    if(it.isNullOrEmpty()) null else HorizontalAlignment.valueOf(it)
                }

        fun Parcel.readVerticalAlignmentFromParcel(): VerticalAlignment? =
                readString().let {
                    if(it.isNullOrEmpty()) null else VerticalAlignment.valueOf(it)
                }

        private fun Parcel.readGravityFromList(): List<HorizontalAlignment> {
            val stringList: ArrayList<String> = ArrayList()
            readList(stringList as MutableList<Any?>, String.javaClass.classLoader)
            return stringList.map { s -> HorizontalAlignment.valueOf(s) };
        }

    }
}
