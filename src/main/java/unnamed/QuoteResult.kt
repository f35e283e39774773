package unnamed

/** The quotes of one search (venue, event or map area) and the id the server gave that search. */
data class QuoteResult(val requestId: String, val quotes: List<QuoteModel>)
