package com.ixlarix.android.sdk.venueevent

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.venueevent.internal.InternalVenueAndEventService

/**
 * Service which allows you to retrieve details and events for a given venue.
 *
 */
class VenueAndEventService(private val internalVenueAndEventService: InternalVenueAndEventService) {
    /**
     * Will retrieve a single venue with nested events for a given [venueId]
     *
     * @param venueId the venueId to retrieve events for
     * @return a response wrapping either a single [Venue] with nested upcomingEvents or an [ApiError]
     * @see getEvent
     */
    suspend fun getVenueAndEvents(venueId: String): NetworkResponse<Venue, ApiError> =
        internalVenueAndEventService.getVenueAndEvents(venueId)

    /**
     * Will retrieve a single venue for a given [venueId]
     *
     * @param venueId the venueId to retrieve events for
     * @return a response wrapping either a single [Venue] or an [ApiError]
     */
    suspend fun getVenue(venueId: String): NetworkResponse<Venue, ApiError> =
        internalVenueAndEventService.getVenue(venueId)

    /**
     * Will retrieve a single event for a given [eventId]
     *
     * @param eventId identifier for the event to retrieve
     * @return a response wrapping either a single [Event] or an [ApiError]
     */
    suspend fun getEvent(eventId: Long): NetworkResponse<Event, ApiError> =
        internalVenueAndEventService.getEvent(eventId)
}
