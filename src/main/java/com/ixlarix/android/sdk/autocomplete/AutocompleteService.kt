package com.ixlarix.android.sdk.autocomplete

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.autocomplete.internal.InternalAutocompleteService
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.parameters.LatLng

/**
 * Thin public wrapper. Each call passes its arguments unchanged to InternalAutocompleteService, so
 * what happens for a null proximity, pageId or analyticsId is decided there.
 */
class AutocompleteService internal constructor(
    private val internalAutocompleteService: InternalAutocompleteService
) {

    /**
     * Resolve a place description into a place.
     */
    suspend fun resolve(id: String): NetworkResponse<Place, ApiError> =
        internalAutocompleteService.resolve(id)

    /**
     * Searches for places using a term prefix and returns [Autocomplete] results.
     *
     * @param term The search term prefix for which to match place names.
     * @param proximity The (optional) geographical center to limit results to.
     * @param pageId The (optional) cursor for use in paginating results.
     * @param analyticsId The (optional) analytics id to associate this request with.
     */
    suspend fun searchPlaces(
        term: String,
        proximity: LatLng? = null,
        pageId: String? = null,
        analyticsId: String? = null
    ): NetworkResponse<Autocomplete, ApiError> =
        internalAutocompleteService.searchPlaces(term, proximity, pageId, analyticsId)
}
