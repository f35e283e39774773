/*
 * Wraps an optional Location that is read from the pw:location key.
 */
package com.ixlarix.android.sdk.quote.recommendations

import com.ixlarix.android.sdk.location.Location
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
public data class Embedded(
    @Json(name = "pw:location") val location: Location?
)
