/*
 * Cached garage record whose garageID is written as JSON key id and read from id, garageID or
 * garageId, defaulting to an empty string.
 */
package io.belrirel.sdk.cache.models

import com.google.gson.annotations.SerializedName

data class GaragePayload(
    @SerializedName(value = "id", alternate = ["garageID", "garageId"]) val garageID: String = "",
    val name: String? = null,
    val slug: String? = null,
    val address: Address? = null,
    val laneInfo: Map<String, Lane>? = null
)
