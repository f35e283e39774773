/*
 * Carries a price as a map of string keys to string values, read from JSON and passed as a
 * Parcelable.
 */
package com.ixlarix.android.sdk.quote.nonbookable

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

/**
 * The price key has no default, so the generated adapter fails when it is missing.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class NonBookableOption(
    @Json(name = "price")
    val price: Map<String, String>
) : Parcelable
