/*
 * Holds a venue's embedded upcoming events, which default to an empty list when the key is absent,
 * and can be written to a Parcel.
 */
package com.ixlarix.android.sdk.venueevent.internal

import android.os.Parcelable
import com.ixlarix.android.sdk.venueevent.Event
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class VenueEmbedded(
    @Json(name = "pw:upcoming_events") val upcomingEvents: List<Event> = emptyList()
) : Parcelable
