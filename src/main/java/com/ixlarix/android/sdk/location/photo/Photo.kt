/*
 * Pairs a photo's position with its set of sized variants, parsed from JSON by Moshi and flattened
 * into a Parcel. The position int is written first, then PhotoSizes writes its fields inline, and
 * the private constructor reads them back in that same order.
 */
package com.ixlarix.android.sdk.location.photo

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Photo(
    @Json(name = "position")
    val position: Int,
    @Json(name = "sizes")
    val sizes: PhotoSizes
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        PhotoSizes.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        // Nested fields are written with no null marker or length prefix, so the reader must
        // consume exactly what PhotoSizes writes.
        sizes.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo {
            return Photo(parcel)
        }

        override fun newArray(size: Int): Array<Photo?> {
            return arrayOfNulls(size)
        }
    }
}
