/*
 * Parcelable event at a venue, read from JSON; start and end times stay as unparsed strings, and
 * availability may be null.
 */
package com.ixlarix.android.sdk.venueevent

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

@Parcelize
@JsonClass(generateAdapter = true)
data class Event(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
    @Json(name = "venue_id") val venueId: Long,
    @Json(name = "start_time") val startTime: String,
    @Json(name = "end_time") val endTime: String,
    @Json(name = "availability") val availability: Availability?
) : Parcelable
