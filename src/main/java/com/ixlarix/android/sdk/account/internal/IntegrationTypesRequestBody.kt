/*
 * Request body with one comma-separated integration_types string that has a default.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
internal data class IntegrationTypesRequestBody(
    @Json(name = "integration_types") val types: String = "ble_dalmedex,ble_flash"
)
