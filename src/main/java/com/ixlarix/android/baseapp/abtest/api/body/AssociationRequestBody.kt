/*
 * Three required identifier strings, sent as the association object inside AbTestRequestBody.
 */
package com.ixlarix.android.baseapp.abtest.api.body

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
@Parcelize
data class AssociationRequestBody(
    @Json(name = "analytics_id") val analyticsId: String,
    @Json(name = "client_id") val clientId: String,
    @Json(name = "eldezo_id") val eldeZoId: String,
) : Parcelable
