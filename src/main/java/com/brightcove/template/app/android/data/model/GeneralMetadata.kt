/*
 * Carries a rating string that Gson maps from JSON and moves it through a Parcel; a null rating is
 * written and read back as null.
 */
package com.brightcove.template.app.android.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GeneralMetadata(
        @SerializedName("rating")
        var rating: String? = ""
) : Parcelable {
    /**
     * Reads the single string that writeToParcel wrote, so the two must change together.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rating)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeneralMetadata> {
        override fun createFromParcel(parcel: Parcel): GeneralMetadata {
            return GeneralMetadata(parcel)
        }

        override fun newArray(size: Int): Array<GeneralMetadata?> {
            return arrayOfNulls(size)
        }
    }
}
