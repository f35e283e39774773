/*
 * Declares the Retrofit endpoints for fetching parking quotes as suspend functions, each returning
 * a NetworkResponse typed with the decoded body and ApiError. The search calls share the
 * v4/quotes/ path. They differ in the fixed query string set in the annotation and in the response
 * type they decode. getQuote targets a single quote by id. Caller arguments are appended as query
 * parameters alongside the fixed ones.
 */
package com.ixlarix.android.sdk.quote.internal

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.parameters.OptionTypes
import com.ixlarix.android.sdk.parameters.QueryParam
import com.ixlarix.android.sdk.parameters.Returns
import com.ixlarix.android.sdk.quote.Quote
import com.ixlarix.android.sdk.quote.QuotesAndCurated
import com.ixlarix.android.sdk.quote.recommendations.RecommendationsAndQuotes
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface InternalQuoteService {
    /**
     * The zoom, fields and capabilities parameters are fixed for every call. curated=only is what
     * distinguishes this URL from getQuotes, and the response decodes into QuotesAndCurated rather
     * than a plain list.
     */
    @GET("v4/quotes/?zoom=pw:location,pw:event,pw:seller,pw:venue&fields=quote::default,quote:shuttle_times,quote:daily_price,location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers&capabilities=capture_plate:always&curated=only")
    suspend fun getCuratedQuotes(
            @Query("q") query: QueryParam?,
            @Query("start_time") startTime: String?,
            @Query("end_time") endTime: String?,
            @Query("option_types") optionTypes: OptionTypes?,
            @Query("returns") returns: Returns?,
            @Query("email") email: String?
    ): NetworkResponse<QuotesAndCurated, ApiError>

    @GET("v4/quotes/?zoom=pw:location,pw:event,pw:seller,pw:venue&fields=quote::default,quote:shuttle_times,quote:daily_price,location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers&capabilities=capture_plate:always")
    suspend fun getQuotes(
        @Query("q") query: QueryParam? = null,
        @Query("start_time") startTime: String? = null,
        @Query("end_time") endTime: String? = null,
        @Query("option_types") optionTypes: OptionTypes? = OptionTypes(true),
        @Query("returns") returns: Returns? = Returns(true),
        @Query("email") email: String? = null,
        @Query("pricing_access_codes") pricingAccessCodes: String? = null
    ): NetworkResponse<List<Quote>, ApiError>

    /**
     * Uses the bare path with no fixed zoom or fields in the annotation and decodes into
     * RecommendationsAndQuotes.
     */
    @GET("v4/quotes/")
    suspend fun getRecommendations(
        @Query("q") query: QueryParam?,
        @Query("start_time") startTime: String?,
        @Query("end_time") endTime: String?,
        @Query("option_types") optionTypes: OptionTypes?,
        @Query("returns") returns: Returns?
    ): NetworkResponse<RecommendationsAndQuotes, ApiError>

    /**
     * Defaults differ from getQuotes: OptionTypes(true, true) and Returns(onStreet = true).
     */
    @GET("v4/quotes/")
    suspend fun getOnStreetQuotes(
        @Query("q") query: QueryParam? = null,
        @Query("start_time") startTime: String? = null,
        @Query("end_time") endTime: String? = null,
        @Query("option_types") optionTypes: OptionTypes? = OptionTypes(true, true),
        @Query("returns") returns: Returns? = Returns(onStreet = true)
    ): NetworkResponse<List<Quote>, ApiError>

    /**
     * quoteId is substituted into the path and encoded by Retrofit, followed by the same fixed
     * parameters as getQuotes. None of the query arguments has a default, so callers pass each
     * one, using null to omit it.
     */
    @GET("v4/quotes/{quoteId}?zoom=pw:location,pw:event,pw:seller,pw:venue&fields=quote::default,quote:shuttle_times,quote:daily_price,location::default,location:timezone,location:description,location:directions,location:rating_summary,location:hours,location:supports_booking_extension,location:on_demand_integrations,location:on_demand_disclaimers&capabilities=capture_plate:always")
    suspend fun getQuote(
        @Path("quoteId") quoteId: String,
        @Query("q") query: QueryParam?,
        @Query("option_types") optionTypes: OptionTypes?,
        @Query("returns") returns: Returns?,
        @Query("email") email: String?,
        @Query("pricing_access_codes") pricingAccessCodes: String?
    ): NetworkResponse<Quote, ApiError>
}
