/*
 * Builds the string parameter map for a quote search. VenueId is added only when venueId is
 * non-null, so the key is absent otherwise.
 */
package unnamed

fun QuoteModel.toSearchParams(searchId: String): HashMap<String, String> {
    val quoteSearchParams = HashMap<String, String>()
            .apply {
                put("RequestId", requestId)
                put("SearchId", searchId)
                put("LocationId", location.id)

                if (venueId != null) {
                    put("VenueId", venueId.toString())
                }
            }

    return quoteSearchParams
}
