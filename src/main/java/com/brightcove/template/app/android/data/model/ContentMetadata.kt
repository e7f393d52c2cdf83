/*
 * Holds the display text, image and badge labels for one presentation of an item, read by Gson and
 * carried between Android components as a Parcelable, with the parcel constructor reading fields
 * in the order writeToParcel writes them.
 */
package com.brightcove.template.app.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContentMetadata(
    @SerializedName("header") var header: String? = null,
    @SerializedName("subHeader") var subHeader: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("image") var image: ContentImage? = null,
    @SerializedName("badges") var badges: ArrayList<String>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(ContentImage::class.java.classLoader),
        parcel.createStringArrayList()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(header)
        parcel.writeString(subHeader)
        parcel.writeString(description)
        parcel.writeParcelable(image, flags)
        // Paired with createStringArrayList in the constructor, which gives back null for a list
        // written as null, so null badges stay null after a round trip.
        parcel.writeStringList(badges)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentMetadata> {
        override fun createFromParcel(parcel: Parcel): ContentMetadata {
            return ContentMetadata(parcel)
        }

        override fun newArray(size: Int): Array<ContentMetadata?> {
            return arrayOfNulls(size)
        }
    }

}
