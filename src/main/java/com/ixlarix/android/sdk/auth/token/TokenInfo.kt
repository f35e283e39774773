/*
 * Holds the token-info response body: owner id, application, scopes, expiry in seconds and
 * creation time. TokenInfoJsonAdapter parses it from JSON, and it also travels as a Parcelable.
 * The parcel layout is the owner id, then the application's own fields written inline, then the
 * scope list and two longs, and createFromParcel reads them back in that same order.
 */
package com.ixlarix.android.sdk.auth.token

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Response body schema for token info
 */
@JsonClass(generateAdapter = true)
data class TokenInfo(

    @Json(name = "resource_owner_id")
    val resourceOwnerId: String?,

    @Json(name = "application")
    val application: ApplicationInfo,

    @Json(name = "scopes")
    val scopes: List<String> = emptyList(),

    @Json(name = "expires_in_seconds")
    val expiresInSeconds: Long,

    @Json(name = "created_at")
    val createdAt: Long
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resourceOwnerId)
        // The application is written inline through its own writeToParcel, with no class name
        // before it, so reading must call ApplicationInfo's creator directly.
        application.writeToParcel(parcel, flags)
        parcel.writeStringList(scopes)
        parcel.writeLong(expiresInSeconds)
        parcel.writeLong(createdAt)
    }

    companion object CREATOR : Parcelable.Creator<TokenInfo> {
        override fun createFromParcel(parcel: Parcel): TokenInfo {
            // Scopes are never null, so writeStringList always writes a list. An empty list is
            // written with size 0 and reads back empty, so the !! only fails on a malformed
            // parcel.
            return TokenInfo(
                parcel.readString(),
                parcelableCreator<ApplicationInfo>().createFromParcel(parcel),
                parcel.createStringArrayList()!!,
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<TokenInfo?> {
            return arrayOfNulls(size)
        }
    }
}
