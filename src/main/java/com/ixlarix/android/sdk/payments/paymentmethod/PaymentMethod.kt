package com.ixlarix.android.sdk.payments.paymentmethod

import android.os.Parcelable
import com.ixlarix.android.sdk.payments.internal.PaymentMethodEmbedded
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json

/**
 * Your financial institution account used for payments.
 *
 * @property id Internal id of the payment method used for api calls.
 * @property accountId Psp`s payment method id.
 * @property accountName Account name to identify the account holder
 * @property isDefault Is this the user's default account used for payments
 * @property type Payment method type
 * @property lastFour Last 4 digits of payment method
 * @property cardType Card type like Mastercard or VISA
 * @property expirationMonth Expiration month of payment method
 * @property expirationYear Expiration year of payment method
 * @property label User friendly label to identify the payment method, defaults to account name
 * @property embedded Object containing information about business profiles associated with
 * the logged in user
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class PaymentMethod(
        @Json(name = "id")
        val id: String,
        @Json(name = "account_id")
        val accountId: Long? = null,
        @Json(name = "account_name")
        val accountName: String? = null,
        @Json(name = "is_default")
        val isDefault: Boolean,
        @Json(name = "type")
        val type: String,
        @Json(name = "last_4")
        val lastFour: String? = null,
        @Json(name = "card_type")
        val cardType: String? = null,
        @Json(name = "expiration_month")
        val expirationMonth: Int? = null,
        @Json(name = "expiration_year")
        val expirationYear: Int? = null,
        @Json(name = "postal_code")
        val postalCode: String? = null,
        @Json(name = "label")
        val label: String? = null,
        @Json(name = "_embedded")
        internal val embedded: PaymentMethodEmbedded? = null
) : Parcelable {
    /**
     * Get information about business profiles associated with the logged in user
     */
    fun getBusinessProfiles(): List<BusinessProfile> {
        // A response without "_embedded", or one whose embedded object has no business profiles,
        // yields an empty list, so callers never have to handle null.
        return embedded?.businessProfiles ?: emptyList()
    }
}
