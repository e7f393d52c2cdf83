/*
 * Wraps a single image URL so it can be parsed from JSON and passed through a Parcel. The
 * constructor that takes a Parcel reads back the one string writeToParcel writes, so a null url
 * survives the round trip.
 */
package com.brightcove.template.app.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContentImage(@SerializedName("url") var url: String?): Parcelable {

    constructor(source: Parcel) : this(
            source.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Parcelable consumers, including typed-list reads, can rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ContentImage> {

        override fun createFromParcel(parcel: Parcel): ContentImage {
            return ContentImage(parcel)
        }

        override fun newArray(size: Int): Array<ContentImage?> {
            return arrayOfNulls(size)
        }
    }

}
