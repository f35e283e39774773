/*
 * Holds the site_id, node_id and access_code strings sent as one JSON object; all three are
 * required and non-null.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
internal data class OpenDalmedexGateRequestBody(
    @Json(name = "site_id") val siteId: String,
    @Json(name = "node_id") val nodeId: String,
    @Json(name = "access_code") val accessCode: String
)
