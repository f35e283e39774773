package com.ixlarix.android.sdk.bookings.parkingpass

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The customer a booking belongs to ("pw:customer").
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Customer(
    @Json(name = "email") val email: String?,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "last_name") val lastName: String?
) : Parcelable
