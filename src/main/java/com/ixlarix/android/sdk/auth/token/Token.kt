/*
 * Holds token credentials that Moshi reads from JSON, with each field mapped to its snake_case key
 * by @Json, and passes them between Android components as a Parcelable. writeToParcel and
 * createFromParcel must use the same field order: bearer token, expiry, creation time, then
 * refresh token.
 */
package com.ixlarix.android.sdk.auth.token

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Token credentials
 */
@JsonClass(generateAdapter = true)
data class Token(

    @Json(name = "access_token")
    val bearerToken: String,

    @Json(name = "expires_in")
    val expiresIn: Long,

    @Json(name = "created_at")
    val createdAt: Long,

    @Json(name = "refresh_token")
    val refreshToken: String? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bearerToken)
        parcel.writeLong(expiresIn)
        parcel.writeLong(createdAt)
        parcel.writeString(refreshToken)
    }

    /**
     * Android's Parcelable machinery finds this companion through the static field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<Token> {
        override fun createFromParcel(parcel: Parcel): Token {
            // The !! throws if the first slot held a null string, but the refresh token may come
            // back null.
            return Token(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Token?> {
            return arrayOfNulls(size)
        }
    }
}
