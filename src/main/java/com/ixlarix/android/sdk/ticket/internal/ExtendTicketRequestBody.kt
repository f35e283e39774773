/*
 * Request body for extending a ticket: the scheduled end quote id, the quote ids and a type, all
 * sent as JSON strings.
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ExtendTicketRequestBody(
    @Json(name = "scheduled_end_quote_id") val scheduledEndQuoteId: String?,
    @Json(name = "quote_ids") val quoteIds: String?,
    @Json(name = "type") val type: String?
)
