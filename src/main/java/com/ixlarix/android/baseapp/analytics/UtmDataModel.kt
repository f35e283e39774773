package com.ixlarix.android.baseapp.analytics

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Utm Data Model holds utm parameters
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class UtmDataModel(@Json(name = "campaign") val campaign: String? = null,
                        @Json(name = "source") val source: String? = null,
                        @Json(name = "medium") val medium: String? = null,
                        @Json(name = "content") val content: String? = null) : Parcelable
