/*
 * Same shape as the entry body, except that the third required string goes under "exit_payload".
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class BleVendExitRequestBody(
    @Json(name = "garage_id") val garageId: String,
    @Json(name = "lane_number") val laneNumber: String,
    @Json(name = "exit_payload") val exitPayload: String
)
