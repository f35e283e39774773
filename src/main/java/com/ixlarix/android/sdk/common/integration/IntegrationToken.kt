/*
 * Holds one integration token as parsed from JSON and copies it field by field into and out of a
 * Parcel, with a presence flag for the optional ticket id.
 */
package com.ixlarix.android.sdk.common.integration

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * A token of an integration, with its expiry time, type and ticket id.
 */
@JsonClass(generateAdapter = true)
data class IntegrationToken(

    @Json(name = "token")
    val token: String,
    @Json(name = "expires_at") val expiresAt: String,
    @Json(name = "type") val type: String? = null,
    @Json(name = "ticket_id") val ticketId: Long? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(expiresAt)
        parcel.writeString(type)
        // A Parcel has no null long, so a leading int marks presence: ticketId 42 writes 1 then
        // 42, while null writes only 0.
        ticketId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IntegrationToken> {
            // token and expiresAt were written from non-null values, so !! holds; type may read
            // back null, and the flag decides whether a long follows.
            override fun createFromParcel(parcel: Parcel): IntegrationToken = IntegrationToken(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
            override fun newArray(size: Int): Array<IntegrationToken?> = arrayOfNulls(size)
        }
    }
}
