/*
 * Retrofit endpoints for listing locations, reading a location's reviews and posting a review.
 * Each call suspends and returns a NetworkResponse that holds either the parsed body or an
 * ApiError.
 */
package com.ixlarix.android.sdk.location.internal

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.location.Review
import com.ixlarix.android.sdk.parameters.QueryParam
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface InternalLocationsService {

    /**
     * The fixed zooms=pw:seller and fields parameters ask for the embedded seller and extra
     * location attributes. Retrofit drops q when query is null.
     */
    @GET("v4/locations/?zooms=pw:seller&fields=location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers")
    suspend fun getLocations(@Query("q") query: QueryParam?): NetworkResponse<List<Location>, ApiError>

    @GET("v4/locations/{id}/reviews")
    suspend fun getReviews(@Path("id") locationId: String): NetworkResponse<List<Review>, ApiError>

    /**
     * This uses the same path as getReviews, but the POST carries CreateReviewRequestBody and
     * returns the single created Review.
     */
    @POST("v4/locations/{id}/reviews")
    suspend fun createReview(
        @Path("id") locationId: String,
        @Body body: CreateReviewRequestBody
    ): NetworkResponse<Review, ApiError>
}
