/*
 * A parcelable Moshi model whose properties map one to one onto the JSON keys named in @Json. Keys
 * that are absent take the declared defaults, so the lists come back empty rather than null, while
 * quote_type, type and _embedded must be present. The location, event, venue, streets and street
 * parking data live only in the embedded object, and the getters below read through to it.
 */
package com.ixlarix.android.sdk.quote

import android.os.Parcelable
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.quote.internal.Embedded
import com.ixlarix.android.sdk.quote.nonbookable.NonBookableOption
import com.ixlarix.android.sdk.quote.ondemandoptions.OnDemandOption
import com.ixlarix.android.sdk.quote.purchaseoptions.PurchaseOption
import com.ixlarix.android.sdk.quote.recommendations.StreetParking
import com.ixlarix.android.sdk.quote.street.Streets
import com.ixlarix.android.sdk.venueevent.Event
import com.ixlarix.android.sdk.venueevent.Venue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The parking options of one location (or street) for the time asked.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Quote(
    @Json(name = "location_id") val locationId: String = "",
    @Json(name = "start_time") val startTime: String?,
    @Json(name = "end_time") val endTime: String?,
    @Json(name = "min_start") val minStart: String?,
    @Json(name = "max_end") val maxEnd: String?,
    @Json(name = "distance") val distance: Distance?,
    @Json(name = "disclaimers") val disclaimers: List<String> = emptyList(),
    @Json(name = "purchase_options") val purchaseOptions: List<PurchaseOption> = emptyList(),
    @Json(name = "on_demand_options") val onDemandOptions: List<OnDemandOption> = emptyList(),
    @Json(name = "non_bookable_options") val nonBookableOptions: List<NonBookableOption> = emptyList(),
    @Json(name = "seller_id") val sellerId: Long?,
    @Json(name = "name") val name: String = "",
    @Json(name = "quote_type") val quoteType: String,
    @Json(name = "type") val type: String,
    @Json(name = "_embedded") val embedded: Embedded
) : Parcelable {

    /**
     * Each of these getters reads from embedded on every call and holds no copy, so it needs no
     * separate parceling. Parcelize writes only the constructor properties, and these values come
     * back with embedded. This one is non-null, so the embedded object must always carry a
     * location.
     */
    val location: Location
        get() = embedded.location

    val event: Event?
        get() = embedded.event

    val venue: Venue?
        get() = embedded.venue

    val streets: List<Streets>
        get() = embedded.streets

    val streetParking: StreetParking?
        get() = embedded.streetParking
}
