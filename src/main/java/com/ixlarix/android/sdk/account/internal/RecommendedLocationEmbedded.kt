/*
 * Wraps one Location under the JSON key pw:location, and is Parcelable so it can travel through
 * Android bundles and intents.
 */
package com.ixlarix.android.sdk.account.internal

import android.os.Parcelable
import com.ixlarix.android.sdk.location.Location
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

@Parcelize
@JsonClass(generateAdapter = true)
data class RecommendedLocationEmbedded(
    @Json(name = "pw:location") val location: Location
) : Parcelable
