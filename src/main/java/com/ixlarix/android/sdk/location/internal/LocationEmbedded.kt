/*
 * Holds resources embedded in a location, filled from the pw:seller key.
 */
package com.ixlarix.android.sdk.location.internal

import android.os.Parcelable
import com.ixlarix.android.sdk.seller.Seller
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * When pw:seller is missing, seller stays null.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class LocationEmbedded(
    @Json(name = "pw:seller")
    val seller: Seller? = null
) : Parcelable
