/*
 * Holds one booking's share record, read from and written to JSON under snake_case names and
 * passed between Android components as a Parcelable. The Share list is flattened into the same
 * parcel as a count followed by each entry's own fields, so writeToParcel and CREATOR must keep
 * exactly the same field order.
 */
package com.ixlarix.android.sdk.bookings.share

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class BookingShare(
    @Json(name = "shared_status")
    val sharedStatus: String,
    @Json(name = "shared_with")
    val sharedWith: List<Share> = emptyList(),
    @Json(name = "shared_at")
    val sharedAt: String,
    @Json(name = "accepted_at")
    val acceptedAt: String?,
    @Json(name = "deleted_at")
    val deletedAt: String?,
    @Json(name = "share_code")
    val shareCode: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(sharedStatus)
        // The size goes first so createFromParcel knows how many Share entries to read back; an
        // empty list writes 0 and reads back as an empty ArrayList.
        out.writeInt(sharedWith.size)
        sharedWith.forEach { it.writeToParcel(out, flags) }
        out.writeString(sharedAt)
        out.writeString(acceptedAt)
        out.writeString(deletedAt)
        out.writeString(shareCode)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookingShare> {
            // Reads fields in the order writeToParcel wrote them; sharedStatus and sharedAt are
            // asserted non-null with !!, while the three nullable strings pass through as read.
            override fun createFromParcel(parcel: Parcel): BookingShare {
                val sharedStatus = parcel.readString()
                val sharedWithSize = parcel.readInt()
                val sharedWith = ArrayList<Share>(sharedWithSize)
                for (i in 0 until sharedWithSize) {
                    sharedWith.add(Share.CREATOR.createFromParcel(parcel))
                }
                val sharedAt = parcel.readString()
                val acceptedAt = parcel.readString()
                val deletedAt = parcel.readString()
                val shareCode = parcel.readString()

                return BookingShare(sharedStatus!!, sharedWith, sharedAt!!, acceptedAt, deletedAt, shareCode)
            }

            override fun newArray(size: Int): Array<out BookingShare?> = arrayOfNulls(size)

        }
    }
}
