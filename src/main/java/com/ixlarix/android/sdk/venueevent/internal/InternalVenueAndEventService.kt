/*
 * Declares the Retrofit endpoints that fetch a venue or an event as suspend calls, each wrapped in
 * NetworkResponse with ApiError as the error type. The fields query requests venue coordinates and
 * enhanced_airport, which the Venue adapter reads.
 */
package com.ixlarix.android.sdk.venueevent.internal

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.venueevent.Event
import com.ixlarix.android.sdk.venueevent.Venue
import retrofit2.http.GET
import retrofit2.http.Path

interface InternalVenueAndEventService {

    @GET(value = "v4/venues/{id}?fields=:default,venue:coordinates,venue:enhanced_airport")
    suspend fun getVenue(@Path("id") venueId: String): NetworkResponse<Venue, ApiError>

    /**
     * zoom=pw:upcoming_events embeds the events under _embedded, where VenueEmbedded reads them
     * from the pw:upcoming_events key.
     */
    @GET(value = "v4/venues/{id}?zoom=pw:upcoming_events&fields=:default,venue:coordinates,venue:enhanced_airport," + "event:availability")
    suspend fun getVenueAndEvents(@Path("id") venueId: String): NetworkResponse<Venue, ApiError>

    @GET(value = "v4/events/{id}?zoom=pw:venue&fields=venue:default,venue:coordinates,venue:enhanced_airport,event:availability")
    suspend fun getEvent(@Path("id") eventId: Long): NetworkResponse<Event, ApiError>
}
