/*
 * Groups three PhotoSize variants (gallery, hub front page and logo), mapped by Moshi from their
 * JSON keys. They are parcelled back to back with no separators.
 */
package com.ixlarix.android.sdk.location.photo

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class PhotoSizes(
    @Json(name = "gallery")
    val gallery: PhotoSize,
    @Json(name = "hub_frontpage")
    val hubFrontPage: PhotoSize,
    @Json(name = "logo")
    val logo: PhotoSize
) : Parcelable {
    /**
     * Three reads in a row rely on the gallery, hubFrontPage, logo order in writeToParcel. Each
     * read consumes a string and two ints, so reordering either side mixes up the variants.
     */
    private constructor(parcel: Parcel) : this(
        PhotoSize.CREATOR.createFromParcel(parcel),
        PhotoSize.CREATOR.createFromParcel(parcel),
        PhotoSize.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        gallery.writeToParcel(parcel, flags)
        hubFrontPage.writeToParcel(parcel, flags)
        logo.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoSizes> {
        override fun createFromParcel(parcel: Parcel): PhotoSizes {
            return PhotoSizes(parcel)
        }

        override fun newArray(size: Int): Array<PhotoSizes?> {
            return arrayOfNulls(size)
        }
    }
}
