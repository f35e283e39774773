/*
 * Parcelable Moshi model of a token response: an access_token string plus expires_in and
 * created_at numbers. All three are required because none of them has a default.
 */
package com.ixlarix.android.sdk.auth.token

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
// Moshi model of the public token json.
@Parcelize
data class PublicToken(
    @Json(name = "access_token") val bearerToken: String,
    @Json(name = "expires_in") val expiresIn: Long,
    @Json(name = "created_at") val createdAt: Long
) : Parcelable
