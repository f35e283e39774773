package io.belrirel.sdk.cache.models

import unnamed.JsonName

data class GaragePayload(
    @JsonName(value = "id", alternate = ["garageID", "garageId"]) val garageID: String = "",
    val name: String? = null,
    val slug: String? = null,
    val address: Address? = null,
    val laneInfo: Map<String, Lane>? = null
)
