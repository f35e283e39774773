/*
 * Describes one image variant by URL (JSON key "URL") and pixel width and height, parsed by Moshi
 * and parcelled as a string followed by two ints.
 */
package com.ixlarix.android.sdk.location.photo

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class PhotoSize(
    @Json(name = "URL")
    val url: String,
    @Json(name = "width")
    val width: Int,
    @Json(name = "height")
    val height: Int
) : Parcelable {

    /**
     * Reads in the exact order writeToParcel writes (url, width, height), so swapping width and
     * height on one side only would transpose the dimensions.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoSize> {
        override fun createFromParcel(parcel: Parcel): PhotoSize {
            return PhotoSize(parcel)
        }

        override fun newArray(size: Int): Array<PhotoSize?> {
            return arrayOfNulls(size)
        }
    }
}
