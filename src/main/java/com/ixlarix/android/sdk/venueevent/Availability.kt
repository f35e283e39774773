/*
 * Parcelable value read from JSON holding an approximate low and high and an integer available
 * count; all three fields are required.
 */
package com.ixlarix.android.sdk.venueevent

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

@Parcelize
@JsonClass(generateAdapter = true)
data class Availability(
    @Json(name = "approximate_low") val approximateLow: Double,
    @Json(name = "approximate_high") val approximateHigh: Double,
    @Json(name = "available") val available: Int
) : Parcelable
