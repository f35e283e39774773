/*
 * Holds a booking's pass as read from JSON, with each property mapped from its snake_case key by
 * the Json annotations. The class is Parcelable, so it can be passed between Android components.
 * When their keys are absent, endTime becomes empty, minimumParkingHours 0, pricingCodes an empty
 * list and validation null. The seller, venue, event and add-ons sit in the internal `_embedded`
 * object and are exposed through read-only properties.
 */
package com.ixlarix.android.sdk.bookings.parkingpass

import android.os.Parcelable
import com.ixlarix.android.sdk.bookings.internal.ParkingPassEmbedded
import com.ixlarix.android.sdk.bookings.parkingpass.shuttle.ShuttleTimes
import com.ixlarix.android.sdk.common.Amenity
import com.ixlarix.android.sdk.seller.Seller
import com.ixlarix.android.sdk.validation.Validation
import com.ixlarix.android.sdk.venueevent.Event
import com.ixlarix.android.sdk.venueevent.Venue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The pass of a booking: its times, price, amenities and how it is validated at the gate.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ParkingPass(
    @Json(name = "id") val id: Int,
    @Json(name = "location_id") val locationId: String?,
    @Json(name = "start_time") val startTime: String,
    @Json(name = "end_time") val endTime: String = "",
    @Json(name = "arrive_by") val arriveBy: String?,
    @Json(name = "depart_after") val departAfter: String?,
    @Json(name = "min_parking_hours") val minimumParkingHours: Int = 0,
    @Json(name = "price_paid") val pricePaid: Map<String, String>,
    @Json(name = "amenities") val amenities: List<Amenity>,
    @Json(name = "pricing_codes") val pricingCodes: List<String> = emptyList(),
    @Json(name = "validation") val validation: Validation? = null,
    @Json(name = "disclaimers") val disclaimers: String?,
    @Json(name = "active") val isActive: Boolean,
    @Json(name = "pickup_instructions") val pickUpInstructions: String?,
    @Json(name = "dropoff_instructions") val dropOffInstructions: String?,
    @Json(name = "shuttle_times") val shuttleTimes: ShuttleTimes?,
    @Json(name = "web_url") val webUrl: String?,
    @Json(name = "_embedded") internal val embedded: ParkingPassEmbedded
) : Parcelable {

    /**
     * These properties read embedded on every access and hold no state of their own, so equals,
     * hashCode and the parcel cover them only through embedded.
     */
    val seller: Seller
        get() = embedded.seller

    val venue: Venue?
        get() = embedded.venue

    val event: Event?
        get() = embedded.event

    val addOns: List<ParkingPassAddOn>
        get() = embedded.addOns
}
