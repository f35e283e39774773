/*
 * Pairs a list of Attribute values with a string-to-string price map, both required in JSON.
 */
package com.ixlarix.android.sdk.quote.recommendations

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class NonBookableOption(
    @Json(name = "attributes")
    val attributes: List<Attribute>,
    @Json(name = "price")
    val price: Map<String, String>
)
