/*
 * Holds one name and value string pair for an analytics event, both as JSON and as a Parcelable.
 */
package com.ixlarix.android.baseapp.analytics

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class TrackingProperty(@Json(name = "name") val name: String, @Json(name = "value") val value: String) : Parcelable
