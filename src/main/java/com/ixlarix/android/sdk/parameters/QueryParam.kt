/*
 * Describes a location query that is rendered as space-separated key:value tokens. QueryParam can
 * only be made by its nested Builder, whose setters fill mutable fields and return the builder for
 * chaining. build() copies those fields into a new QueryParam whose properties are read-only.
 * toString then emits a token for each field that is non-null or true.
 */
package com.ixlarix.android.sdk.parameters

import com.ixlarix.android.sdk.internal.appendWithSpace

/**
 * The constructor is private, so Builder.build() is the only way to create an instance.
 */
class QueryParam private constructor(
    val locationId: String? = null,
    val venueId: Long? = null,
    val eventId: Long? = null,
    val sellerId: Long? = null,
    val coordinates: LatLng? = null,
    val distance: Double? = null,
    val beacon: String? = null,
    val isEnhancedAirport: Boolean = false,
    val pricingAccessCodeExclusive: Boolean = false,
    val bounds: Bounds? = null
) {

    /**
     * Tokens always come out in this field order, whatever order the setters were called in.
     */
    override fun toString(): String {
        val sb = StringBuilder()

        this.locationId?.let { sb.appendWithSpace("location_id:$it") }
        this.venueId?.let { sb.appendWithSpace("venue_id:$it") }
        this.eventId?.let { sb.appendWithSpace("event_id:$it") }
        this.sellerId?.let { sb.appendWithSpace("seller_id:$it") }
        this.coordinates?.let { sb.appendWithSpace("coordinates:$it") }
        this.distance?.let { sb.appendWithSpace("distance:$it") }
        this.beacon?.let { sb.appendWithSpace("beacon:$it") }
        // This flag is not written under its own name but as the token search_type:airport.
        if (this.isEnhancedAirport) sb.appendWithSpace("search_type:airport")
        if (this.pricingAccessCodeExclusive) sb.appendWithSpace("pricing_access_code_exclusive:true")
        // No key is added here because Bounds.toString already begins with bounds:.
        this.bounds?.let { sb.appendWithSpace(it.toString()) }

        return sb.toString()
    }

    /**
     * Fluent Builder for constructing a [com.ixlarix.android.sdk.parameters.QueryParam].
     */
    @Suppress("unused")
    class Builder {
        /**
         * Fields start as null or false, so anything never set is left out of QueryParam.toString.
         */
        private var locationId: String? = null
        private var venueId: Long? = null
        private var eventId: Long? = null
        private var sellerId: Long? = null
        private var coordinates: LatLng? = null
        private var distance: Double? = null
        private var beacon: String? = null
        private var isEnhancedAirport = false
        private var pricingAccessCodeExclusive = false
        private var bounds: Bounds? = null

        /**
         * The builder is not reset, so each call returns a new QueryParam holding the values set
         * so far.
         */
        fun build() : QueryParam {
            return QueryParam(
                locationId = this.locationId,
                venueId =  this.venueId,
                eventId =  this.eventId,
                sellerId = this.sellerId,
                coordinates = this.coordinates,
                distance = this.distance,
                beacon = this.beacon,
                isEnhancedAirport = this.isEnhancedAirport,
                pricingAccessCodeExclusive = this.pricingAccessCodeExclusive,
                bounds = this.bounds
            )
        }

        /**
         * This is the only setter that takes a nullable value, so passing null clears an earlier
         * location id.
         */
        fun setLocationId(id: String?) : Builder {
            this.locationId = id

            return this
        }

        fun setVenueId(id: Long) : Builder {
            this.venueId = id

            return this
        }

        fun setEventId(id: Long) : Builder {
            this.eventId = id

            return this
        }

        fun setSellerId(id: Long) : Builder {
            this.sellerId = id

            return this
        }

        fun setCoordinates(latitude: Double, longitude: Double) : Builder {
            this.coordinates = LatLng(latitude, longitude)

            return this
        }

        fun setDistance(distance: Double) : Builder {
            this.distance = distance

            return this
        }

        /**
         * Both setBeacon overloads write the same field, so the last call wins.
         */
        fun setBeacon(guid: String) : Builder {
            this.beacon = guid

            return this
        }

        fun setBeacon(uuid: String, major: Int, minor: Int) : Builder {
            // Major and minor come first; for example, uuid abc with major 1 and minor 2 gives
            // 1-2-abc.
            this.beacon = "$major-$minor-$uuid"

            return this
        }

        /**
         * The builder has no call that sets this back to false.
         */
        fun enableEnhancedAirport() : Builder {
            this.isEnhancedAirport = true

            return this
        }

        /**
         * Like enableEnhancedAirport, this only sets the flag to true and has no way to turn it
         * off.
         */
        fun setPricingAccessCodeExclusive() : Builder {
            this.pricingAccessCodeExclusive = true

            return this
        }

        fun setBounds(nearLeft: LatLng, nearRight: LatLng, farLeft: LatLng, farRight: LatLng) : Builder {
            // The corners are stored in the order given, with no check that they form a valid box.
            this.bounds = Bounds(nearLeft, nearRight, farLeft, farRight)

            return this
        }

        fun setBounds(bounds: Bounds) : Builder {
            this.bounds = bounds

            return this
        }

    }
}
