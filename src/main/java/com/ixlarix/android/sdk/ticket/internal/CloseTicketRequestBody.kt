/*
 * Request body for closing a ticket, with one type field that defaults to "osl".
 */
package com.ixlarix.android.sdk.ticket.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CloseTicketRequestBody(
    @Json(name = "type") val type: String? = "osl"
)
