/*
 * Holds the optional curated data read from the "curated_data" JSON field, and can be passed as a
 * Parcelable.
 */
package com.ixlarix.android.sdk.quote

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

import com.squareup.moshi.Json

@Parcelize
@JsonClass(generateAdapter = true)
data class QuotesAndCurated(
    @Json(name = "curated_data")
    val curatedData: CuratedData?
) : Parcelable
