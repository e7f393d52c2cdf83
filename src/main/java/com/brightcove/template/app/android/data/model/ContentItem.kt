/*
 * Holds one content entry parsed by Gson from the JSON keys named in its annotations, and lets it
 * travel between Android components as a Parcelable. writeToParcel and the parcel constructor walk
 * the fields in the same fixed order. CREATOR is the entry point the platform calls to rebuild an
 * instance from a Parcel.
 */
package com.brightcove.template.app.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContentItem(
    @SerializedName("name") var name: String? = null,
    @SerializedName("type") var type: ContentType? = ContentType.EPISODE,
    @SerializedName("id") var contentId: String?,
    @SerializedName("position") var position: Int? = 0,
    @SerializedName("duration") var duration: Int? = 0,
    @SerializedName("seriesId") var seriesId: String? = "",
    @SerializedName("extId") var extId: String? = "",
    @SerializedName("metadata") var generalMetadata: GeneralMetadata? = null,
    @SerializedName("tile") var tileMetadata: ContentMetadata? = null,
    @SerializedName("slide") var slideMetadata: ContentMetadata? = null,
    @SerializedName("genres") var genres: ArrayList<String>? = null,
    @SerializedName("createdAt") var createdAtDate: String? = null,
    @SerializedName("seasonNumber") var seasonNumber: String? = null,
    @SerializedName("episodeNumber") var episodeNumber: String? = null,
    @SerializedName("previewVideoId") var previewVideoId: String? = null

) : Parcelable {
    /**
     * Reads fields back in exactly the order writeToParcel wrote them; adding or moving a field on
     * one side without the other shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        ContentType.valueOf(parcel.readString() ?: ContentType.EPISODE.name),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(GeneralMetadata::class.java.classLoader),
        parcel.readParcelable(ContentMetadata::class.java.classLoader),
        parcel.readParcelable(ContentMetadata::class.java.classLoader),
        readGenresList(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type?.name)
        parcel.writeString(contentId)
        // Null position and duration are written as 0, so after a round trip they read back as 0,
        // never null.
        parcel.writeValue(position ?: 0)
        parcel.writeValue(duration ?: 0)
        parcel.writeString(seriesId)
        parcel.writeString(extId)
        parcel.writeParcelable(generalMetadata, flags)
        parcel.writeParcelable(tileMetadata, flags)
        parcel.writeParcelable(slideMetadata, flags)
        // A null list is written with a negative length, and readGenresList then adds nothing, so
        // null genres come back as an empty list.
        parcel.writeStringList(genres)
        parcel.writeString(createdAtDate)
        parcel.writeString(seasonNumber)
        parcel.writeString(episodeNumber)
        parcel.writeString(previewVideoId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentItem> {
        override fun createFromParcel(parcel: Parcel): ContentItem {
            return ContentItem(parcel)
        }

        override fun newArray(size: Int): Array<ContentItem?> {
            return arrayOfNulls(size)
        }

        /**
         * Fills a fresh list because readStringList only updates a list it is given; the parcel
         * constructor uses this for genres.
         */
        fun readGenresList(parcel: Parcel): ArrayList<String> {
            val genres = arrayListOf<String>()
            parcel.readStringList(genres)
            return genres
        }

    }

}
