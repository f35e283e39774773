/*
 * Holds a required segment identifier read from segment_id.
 */
package com.ixlarix.android.sdk.quote.recommendations

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
public data class Attribute(
    @Json(name = "segment_id") val segmentId: String
)
