package com.ixlarix.android.sdk.quote

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Straight line distance, in meters and in feet.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class StraightLine(
    /**
     * Straight line distance (in meters)
     */
    @Json(name = "meters") val meters: Int,
    /**
     * Straight line distance (in feet)
     */
    @Json(name = "feet") val feet: Int
) : Parcelable
