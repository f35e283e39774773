/*
 * Exposes payment-method and business-profile operations on top of InternalPaymentMethodService.
 * Both create operations first tokenize the raw card details through the supplied
 * CreditCardTokenizer. They then send only the resulting token, plus profile or label fields, to
 * the internal service. A TokenizationCanceledException from either step is returned as
 * NetworkResponse.NetworkError instead of being thrown. Delete, list and update calls forward
 * their arguments directly, and update bodies are built from the given fields.
 */
package com.ixlarix.android.sdk.payments

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.common.EmptyResponse
import com.ixlarix.android.sdk.internal.braintree.TokenizationCanceledException
import com.ixlarix.android.sdk.payments.internal.CreateTokenizedBusinessProfileRequestBody
import com.ixlarix.android.sdk.payments.internal.CreateTokenizedPaymentMethodRequestBody
import com.ixlarix.android.sdk.payments.internal.InternalPaymentMethodService
import com.ixlarix.android.sdk.payments.internal.UpdateBusinessProfileRequestBody
import com.ixlarix.android.sdk.payments.internal.UpdatePaymentMethodRequestBody
import com.ixlarix.android.sdk.payments.paymentmethod.BusinessProfile
import com.ixlarix.android.sdk.payments.paymentmethod.PaymentMethod

class PaymentMethodService(
    private val internalPaymentMethodService: InternalPaymentMethodService
) {
    suspend fun createBusinessProfile(
        creditCardTokenizer: CreditCardTokenizer,
        email: String?,
        cardNumber: String,
        cvv: String,
        expirationDate: String,
        postalCode: String
    ): NetworkResponse<BusinessProfile, ApiError> = try {
        // Card data goes only to the tokenizer; the request body built below carries just the
        // email and this token.
        val token = creditCardTokenizer.tokenize(
            cardNumber = cardNumber,
            cvv = cvv,
            expirationDate = expirationDate,
            postalCode = postalCode
        )
        internalPaymentMethodService.createBusinessProfile(
            CreateTokenizedBusinessProfileRequestBody(email, token)
        )
    } catch (e: TokenizationCanceledException) {
        // Only tokenization cancellation is caught here; any other exception from the tokenizer or
        // the internal call still reaches the caller.
        NetworkResponse.NetworkError(e)
    }

    suspend fun createPaymentMethod(
        creditCardTokenizer: CreditCardTokenizer,
        cardNumber: String,
        cvv: String,
        expirationDate: String,
        postalCode: String,
        label: String,
        isDefault: Boolean = false
    ): NetworkResponse<PaymentMethod, ApiError> = try {
        val token = creditCardTokenizer.tokenize(
            cardNumber = cardNumber,
            cvv = cvv,
            expirationDate = expirationDate,
            postalCode = postalCode
        )
        // The token is sent as paymentMethodNonce, and isDefault is false unless the caller passes
        // true.
        internalPaymentMethodService.createPaymentMethod(
            CreateTokenizedPaymentMethodRequestBody(
                paymentMethodNonce = token,
                label = label,
                isDefault = isDefault
            )
        )
    } catch (e: TokenizationCanceledException) {
        // Cancellation is mapped the same way as in createBusinessProfile.
        NetworkResponse.NetworkError(e)
    }

    suspend fun deletePaymentMethod(paymentMethodId: String): NetworkResponse<EmptyResponse, ApiError> =
        internalPaymentMethodService.deletePaymentMethod(paymentMethodId)

    suspend fun getPaymentMethods(): NetworkResponse<List<PaymentMethod>, ApiError> =
        internalPaymentMethodService.getPaymentMethods()

    /**
     * A null email is placed in UpdateBusinessProfileRequestBody as given.
     */
    suspend fun updateBusinessProfile(
        businessProfileId: String,
        email: String?
    ): NetworkResponse<PaymentMethod, ApiError> = internalPaymentMethodService.updateBusinessProfile(
        businessProfileId, UpdateBusinessProfileRequestBody(email)
    )

    /**
     * Both optional fields default to null and reach UpdatePaymentMethodRequestBody unchanged, so
     * an omitted field is sent as null.
     */
    suspend fun updatePaymentMethod(
        paymentMethodId: String,
        isDefault: Boolean? = null,
        label: String? = null
    ): NetworkResponse<PaymentMethod, ApiError> = internalPaymentMethodService.updatePaymentMethod(
        paymentMethodId,
        UpdatePaymentMethodRequestBody(isDefault, label)
    )
}
