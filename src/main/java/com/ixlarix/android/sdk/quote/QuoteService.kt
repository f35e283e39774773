/*
 * Wraps the internal quote and pricing services behind one public entry point; most calls pass
 * their arguments straight through to the internal quote service. The rate-bucket path chains
 * quote requests at one location, each searching up to an hour past the previous quote's max end,
 * and then attaches pricing for each quote found. On-street quotes are flattened from per-result
 * street lists into one list.
 */
package com.ixlarix.android.sdk.quote

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.internal.formatDateTime
import com.ixlarix.android.sdk.internal.map
import com.ixlarix.android.sdk.parameters.OptionTypes
import com.ixlarix.android.sdk.parameters.QueryParam
import com.ixlarix.android.sdk.parameters.Returns
import com.ixlarix.android.sdk.pricing.Pricing
import com.ixlarix.android.sdk.pricing.internal.InternalPricingService
import com.ixlarix.android.sdk.quote.internal.InternalQuoteService
import com.ixlarix.android.sdk.quote.recommendations.RecommendationsAndQuotes
import com.ixlarix.android.sdk.quote.street.Streets

import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

class QuoteService(
    private val internalQuoteService: InternalQuoteService,
    private val pricingService: InternalPricingService
) {

    /**
     * Returns the given quote first, followed by up to two later quotes found at the same
     * location.
     */
    private suspend fun getAssociatedRateBucketQuotes(quote: Quote): NetworkResponse<List<Quote>, ApiError> {
        val quotes = mutableListOf(quote)
        // Every follow-up query is limited to the original quote's location.
        val param = QueryParam.Builder().apply {
            setLocationId(quote.locationId)
        }.build()

        // Each following bucket is searched from one hour after the previous bucket's max end,
        // up to three buckets whose max duration does not exceed 24 hours.
        var start = ZonedDateTime.parse(quote.maxEnd).plusHours(1)

        // The loop stops at three quotes, on an empty result, or on a quote spanning more than 24
        // hours; in those last two cases the quotes gathered so far are still returned.
        while (quotes.size < 3) {
            // The start time stays fixed at the original quote's start while the end moves
            // forward: with a start of 08:00 and a max end of 10:00, the first query ends at
            // 11:00; if that quote's max end is 14:00, the next query ends at 15:00.
            val response = internalQuoteService.getQuotes(
                param,
                quote.startTime,
                start.formatDateTime()
            )

            // Any non-success response is returned as is, and the quotes collected so far are
            // dropped.
            when(response) {
                is NetworkResponse.Success -> {
                    val currentQuote = response.body.firstOrNull() ?: break
                    // Exactly 24 hours is still accepted; only a longer span ends the search, and
                    // that quote is not added.
                    if (maxDurationInHours(currentQuote) > 24) {
                        break
                    }
                    quotes.add(currentQuote)
                    start = ZonedDateTime.parse(currentQuote.maxEnd).plusHours(1)
                }
                else -> return response
            }
        }

        return NetworkResponse.Success(quotes)
    }

    /**
     * HOURS.between truncates to whole hours, so 08:00 to 08:30 on the next day counts as 24 and
     * still passes the check above.
     */
    private fun maxDurationInHours(quote: Quote): Long {
        val start = ZonedDateTime.parse(quote.startTime)
        val end = ZonedDateTime.parse(quote.maxEnd)
        return ChronoUnit.HOURS.between(start, end)
    }

    suspend fun getAssociatedRateBuckets(quote: Quote): NetworkResponse<List<RateBucket>, ApiError> {
        val bucketResponse = getAssociatedRateBucketQuotes(quote)
        // Error cases are rebuilt rather than returned, because the success type changes from a
        // list of quotes to a list of rate buckets.
        when(bucketResponse) {
            is NetworkResponse.Success -> {
                val rateBuckets = ArrayList<RateBucket>(bucketResponse.body.size)

                // Pricing is requested one quote at a time, using the first pricing segment of the
                // first purchase option. A missing segment or a failed pricing call leaves pricing
                // null instead of failing the whole result.
                bucketResponse.body.forEach { currentQuote ->
                    val pricing = currentQuote.purchaseOptions.firstOrNull()?.pricingSegments?.firstOrNull()?.id?.let { segment ->
                        val pricingResponse = pricingService.getPricing(segment)
                        (pricingResponse as? NetworkResponse.Success<Pricing>)?.body
                    }

                    rateBuckets.add(RateBucket(currentQuote, pricing))
                }

                return NetworkResponse.Success(rateBuckets)
            }
            is NetworkResponse.NetworkError -> return NetworkResponse.NetworkError(bucketResponse.error)
            is NetworkResponse.ServerError -> return NetworkResponse.ServerError(bucketResponse.error, bucketResponse.body)
        }
    }

    suspend fun getQuotes(
        query: QueryParam? = null,
        startTime: String? = null,
        endTime: String? = null,
        optionTypes: OptionTypes = OptionTypes(true),
        returns: Returns = Returns(true),
        email: String? = null,
        pricingAccessCodes: String? = null
    ): NetworkResponse<List<Quote>, ApiError> {
        return internalQuoteService.getQuotes(
            query,
            startTime,
            endTime,
            optionTypes,
            returns,
            email,
            pricingAccessCodes
        )
    }

    suspend fun getQuote(
        query: QueryParam? = null,
        quoteId: String,
        optionTypes: OptionTypes = OptionTypes(true),
        returns: Returns = Returns(true),
        email: String? = null,
        pricingAccessCodes: String? = null
    ): NetworkResponse<Quote, ApiError> {
        // The quote ID is passed first here, ahead of the query, unlike the parameter order of
        // this method.
        return internalQuoteService.getQuote(
            quoteId,
            query,
            optionTypes,
            returns,
            email,
            pricingAccessCodes
        )
    }

    suspend fun getCuratedQuotes(
        query: QueryParam?,
        startTime: String?,
        endTime: String?,
        optionTypes: OptionTypes = OptionTypes(true),
        returns: Returns = Returns(true),
        email: String? = null
    ): NetworkResponse<QuotesAndCurated, ApiError> {
        return internalQuoteService.getCuratedQuotes(
            query,
            startTime,
            endTime,
            optionTypes,
            returns,
            email
        )
    }

    suspend fun getRecommendations(
        query: QueryParam?,
        startTime: String?,
        endTime: String?,
        optionTypes: OptionTypes = OptionTypes(
            bookable = true,
            nonBookable = true
        ),
        returns: Returns = Returns(
            true,
            onStreet = true,
            recommendations = true
        )
    ): NetworkResponse<RecommendationsAndQuotes, ApiError> {
        return internalQuoteService.getRecommendations(
            query,
            startTime,
            endTime,
            optionTypes,
            returns
        )
    }

    suspend fun getOnStreetQuotes(
        query: QueryParam?,
        startTime: String?,
        endTime: String?
    ): NetworkResponse<List<Streets>, ApiError> {
        val networkResponse = internalQuoteService.getOnStreetQuotes(
            query,
            startTime,
            endTime
        )

        // The mapping lambda joins the streets of each returned element, in order, into one list.
        return networkResponse.map { value ->
            val streets = mutableListOf<Streets>()
            value.forEach {
                streets.addAll(it.streets)
            }
            streets
        }
    }
}
