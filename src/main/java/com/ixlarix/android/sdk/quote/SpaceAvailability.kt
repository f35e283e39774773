/*
 * Holds an availability status and an optional count of spaces remaining, read from JSON through
 * Moshi and passed between Android components as a Parcelable.
 */
package com.ixlarix.android.sdk.quote

import android.os.Parcelable
import com.ixlarix.android.sdk.internal.adapters.AvailabilityStatusQualifier
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class SpaceAvailability(

    @Json(name = "status") @AvailabilityStatusQualifier
    val status: AvailabilityStatus,

    @Json(name = "spaces_remaining")
    val spacesRemaining: Int?

) : Parcelable
