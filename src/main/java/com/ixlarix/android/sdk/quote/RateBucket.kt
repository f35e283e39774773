/*
 * Pairs a quote with its pricing; pricing is null when the quote has no pricing segment or the
 * pricing request failed.
 */
package com.ixlarix.android.sdk.quote

import android.os.Parcelable

import com.ixlarix.android.sdk.pricing.Pricing
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

import com.squareup.moshi.Json

@Parcelize
@JsonClass(generateAdapter = true)
data class RateBucket(
    @Json(name="quote")
    val quote: Quote,
    @Json(name="pricing")
    val pricing: Pricing?
): Parcelable
