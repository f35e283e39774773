/*
 * Holds Recommendation values so they can be read from JSON by a generated Moshi adapter and
 * passed between Android components as a Parcelable.
 */
package com.ixlarix.android.sdk.quote.internal.recommendations

import android.os.Parcelable
import com.ixlarix.android.sdk.internal.AutoJson
import com.ixlarix.android.sdk.quote.recommendations.Recommendation
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * If the JSON lacks a data key, the list defaults to empty.
 */
@AutoJson
@JsonClass(generateAdapter = true)
@Parcelize
data class RecommendationList(val data: List<Recommendation> = emptyList()) : Parcelable
