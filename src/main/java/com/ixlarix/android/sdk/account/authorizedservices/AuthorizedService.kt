/*
 * Holds one authorized service with its tokens, provider, active flag and expiration string, read
 * from JSON through Moshi and moved between Android components as a Parcelable. writeToParcel and
 * createFromParcel must visit the seven fields in the same order, because a Parcel carries no
 * field names.
 */
package com.ixlarix.android.sdk.account.authorizedservices

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * A service authorized for a user's account, with its access and refresh tokens.
 */
@JsonClass(generateAdapter = true)
data class AuthorizedService(
    @Json(name = "id") val id: String,
    @Json(name = "user_id") val userId: Long,
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "provider") val provider: String,
    @Json(name = "active") val isActive: Boolean,
    @Json(name = "expiration_date") val expirationDate: String,
    @Json(name = "refresh_token") val refreshToken: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(userId)
        parcel.writeString(accessToken)
        parcel.writeString(provider)
        // The Boolean is stored as an Int, 1 for true and 0 for false, and the reader treats any
        // non-zero value as true.
        parcel.writeInt(if(isActive) 1 else 0)
        parcel.writeString(expirationDate)
        parcel.writeString(refreshToken)
    }

    companion object CREATOR : Parcelable.Creator<AuthorizedService> {
        override fun createFromParcel(parcel: Parcel): AuthorizedService {
            // The arguments are positional and follow the write order: id, userId, accessToken,
            // provider, isActive, expirationDate, refreshToken.
            return AuthorizedService(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AuthorizedService?> {
            return arrayOfNulls(size)
        }
    }
}
