package com.ixlarix.android.sdk.payments.paymentmethod

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

/**
 * Business Profile linked to the user's account.
 *
 * @property id Global business profile id.
 * @property email Global business profile email.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class BusinessProfile (
        @Json(name = "id")
        val id: Long,
        @Json(name = "email")
        val email: String = ""
) : Parcelable
