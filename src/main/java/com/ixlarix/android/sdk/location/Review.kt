/*
 * Holds one review: a numeric id, a rating that defaults to 0, optional comment text, a
 * recommended flag and a created_at string. It is read from JSON by ReviewJsonAdapter and written
 * to a Parcel field by field.
 */
package com.ixlarix.android.sdk.location

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Review(
    @Json(name = "id")
    val id: Long,
    @Json(name = "rating")
    val rating: Int = 0,
    @Json(name = "comment")
    val comment: String?,
    @Json(name = "recommended")
    val isRecommended: Boolean,
    @Json(name = "created_at")
    val createdAt: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(rating)
        parcel.writeString(comment)
        // The flag travels as an int, 1 for true and 0 for false, and createFromParcel treats any
        // nonzero value as true.
        parcel.writeInt(if (isRecommended) 1 else 0)
        parcel.writeString(createdAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Review> = object : Parcelable.Creator<Review> {
            override fun createFromParcel(parcel: Parcel): Review {
                // Reads in the same order as writeToParcel. comment may come back null, but
                // createdAt is non-null, so a null string here throws.
                return Review(parcel.readLong(), parcel.readInt(), parcel.readString(), parcel.readInt() != 0,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Review?> {
                return arrayOfNulls(size)
            }
        }
    }
}
