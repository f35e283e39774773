/*
 * Request body naming an experiment and its association, serialized by Moshi and parcelable.
 */
package com.ixlarix.android.baseapp.abtest.api.body

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

/**
 * platform defaults to "android", so JSON without that key still parses.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class AbTestRequestBody(
    @Json(name = "experiment") val experiment: String,
    @Json(name = "association") val association: AssociationRequestBody,
    @Json(name = "platform") val platform: String = "android",
) : Parcelable
