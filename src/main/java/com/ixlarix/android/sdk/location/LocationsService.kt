/*
 * Exposes location searches and reviews by forwarding each suspend call to
 * InternalLocationsService and returning its NetworkResponse, which carries either the result or
 * an ApiError. Only createReview does extra work, packing its arguments into a
 * CreateReviewRequestBody sent for the given location id.
 */
package com.ixlarix.android.sdk.location

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.location.internal.CreateReviewRequestBody
import com.ixlarix.android.sdk.location.internal.InternalLocationsService
import com.ixlarix.android.sdk.parameters.QueryParam

/**
 * Holds no state beyond the injected service, so one instance can be shared. Every method is a
 * suspend function and must be called from a coroutine.
 */
class LocationsService(
    private val internalLocationsService: InternalLocationsService
) {

    /**
     * This method retrieves or searches for locations.
     */
    suspend fun getLocations(
        query: QueryParam
    ): NetworkResponse<List<Location>, ApiError> = internalLocationsService.getLocations(
        query = query
    )

    /**
     * Creates a review for a booking at a location.
     */
    suspend fun createReview(
        locationId: String,
        bookingId: Long,
        authorizationCode: String? = null,
        rating: Int,
        comment: String? = null
    ): NetworkResponse<Review, ApiError> = internalLocationsService.createReview(
        locationId = locationId,
        body = CreateReviewRequestBody(
            bookingId = bookingId,
            authorizationCode = authorizationCode,
            rating = rating,
            comment = comment
        )
    )

    /**
     * This method retrieves a location's reviews.
     */
    suspend fun getReviews(
        locationId: String
    ): NetworkResponse<List<Review>, ApiError> = internalLocationsService.getReviews(
        locationId = locationId
    )
}
