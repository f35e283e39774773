/*
 * Retrofit definition of two suspending autocomplete calls: a place search and the lookup of one
 * result id as a Place, each returning a NetworkResponse with ApiError as its error type.
 */
package com.ixlarix.android.sdk.autocomplete.internal

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.autocomplete.Autocomplete
import com.ixlarix.android.sdk.autocomplete.Place
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.parameters.LatLng
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface InternalAutocompleteService {
    /**
     * The country filter is fixed in the path, and Retrofit appends the query parameters below to
     * it, leaving out any that are passed as null.
     */
    @GET("internal/v1/autocomplete/?country=us,ca")
    suspend fun searchPlaces(
        @Query("term") term: String?,
        @Query("proximity") proximity: LatLng?,
        @Query("page_id") pageId: String?,
        @Query("analytics_id") analyticsId: String?
    ): NetworkResponse<Autocomplete, ApiError>

    @GET("internal/v1/autocomplete/{id}/")
    suspend fun resolve(
        @Path("id") id: String
    ): NetworkResponse<Place, ApiError>
}
