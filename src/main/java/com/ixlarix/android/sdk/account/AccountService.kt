package com.ixlarix.android.sdk.account

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.account.authorizedservices.AuthorizedService
import com.ixlarix.android.sdk.account.internal.BleVendEntryRequestBody
import com.ixlarix.android.sdk.account.internal.BleVendExitRequestBody
import com.ixlarix.android.sdk.account.internal.CreateAccountRequestBody
import com.ixlarix.android.sdk.account.internal.ForgotPasswordRequestBody
import com.ixlarix.android.sdk.account.internal.IntegrationTypesRequestBody
import com.ixlarix.android.sdk.account.internal.InternalAccountService
import com.ixlarix.android.sdk.account.internal.InternalResetPasswordRequestBody
import com.ixlarix.android.sdk.account.internal.OpenDalmedexGateRequestBody
import com.ixlarix.android.sdk.account.internal.PhoneVerificationRequestBody
import com.ixlarix.android.sdk.account.internal.UpdateAccountRequestBody
import com.ixlarix.android.sdk.account.internal.VerificationCodeRequestBody
import com.ixlarix.android.sdk.auth.token.Token
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.common.EmptyResponse
import com.ixlarix.android.sdk.common.integration.Integration
import com.ixlarix.android.sdk.internal.map

/**
 * The account service.
 */
class AccountService internal constructor(
    private val internalAccountService: InternalAccountService,
    private val clientId: String,
    private val accountInfoManager: AccountInfoManager
) {

    /**
     * Creates an account.
     *
     * @param email the new account's email.
     * @param firstName the new account's first name.
     * @param lastName the new account's last name.
     * @param password the new account's password.
     * @param phoneNumber the new account's phone number.
     * @param isMarketingAllowed whether the new account allows marketing messages.
     * @return the account or an account creation error.
     */
    suspend fun createAccount(
        email: String,
        firstName: String,
        lastName: String,
        password: String,
        phoneNumber: String?,
        isMarketingAllowed: Boolean
    ): NetworkResponse<Account, ApiError> {
        // The arguments are positional and all but the last are strings, so their order must match
        // CreateAccountRequestBody's parameters; a swap still compiles.
        return internalAccountService.createAccount(
            CreateAccountRequestBody(
                email,
                firstName,
                lastName,
                password,
                phoneNumber,
                isMarketingAllowed
            )
        )
    }

    /**
     * Requests a password reset for the customer.
     *
     * @param email the customer's email.
     * @return an empty response or an API error.
     */
    suspend fun forgotPassword(email: String): NetworkResponse<EmptyResponse, ApiError> {
        return internalAccountService.forgotPassword(ForgotPasswordRequestBody(email))
    }

    /**
     * Returns the current account.
     *
     * @return the account or an API error.
     */
    suspend fun getAccount(): NetworkResponse<Account, ApiError> {
        // This is the only method here that reports the account id to accountInfoManager, and only
        // on success; errors are returned untouched. createAccount, updateAccount and
        // submitPhoneVerificationCode also return an Account but do not report its id.
        val accountResponse = internalAccountService.getAccount()
        if (accountResponse is NetworkResponse.Success) {
            accountInfoManager.handleAccountId(accountResponse.body.id)
        }
        return accountResponse
    }

    /**
     * Returns the linked authorized services like expensify.
     *
     * @return the authorized services or an API error.
     */
    suspend fun getAuthorizedServices(): NetworkResponse<List<AuthorizedService>, ApiError> {
        // The endpoint returns a wrapper, and GetAuthorizedServicesMapper reduces the body to its
        // embedded list.
        return internalAccountService.getAuthorizedServices()
            .map(GetAuthorizedServicesMapper)
    }

    /**
     * Complete integration token list
     *
     * @param types the requested integration types.
     * @return a list of integrations
     */
    suspend fun getIntegrationTokens(types: String): NetworkResponse<List<Integration>, ApiError> {
        // types is sent as one string inside IntegrationTypesRequestBody; it is not split or
        // checked here.
        return internalAccountService.getIntegrationTokens(IntegrationTypesRequestBody(types))
    }

    /**
     * Returns the recommended locations.
     *
     * @return the recommended locations or an API error.
     */
    suspend fun getRecommendedLocations(): NetworkResponse<List<RecommendedLocation>, ApiError> {
        return internalAccountService.getRecommendedLocations()
    }

    /**
     * Links the account's expensify account.
     *
     * @return the authorized service or an API error.
     */
    suspend fun linkExpensify(): NetworkResponse<AuthorizedService, ApiError> {
        return internalAccountService.linkExpensify()
    }

    /**
     * Requests authorization to open a gate at an dalmedex parking location.
     *
     * @param siteId the dalmedex site identifier.
     * @param nodeId the node identifier for the gate.
     * @param accessCode the scanned qr code.
     * @return the gate authorization for the location.
     */
    suspend fun openDalmedexGate(
        siteId: String,
        nodeId: String,
        accessCode: String
    ): NetworkResponse<GateAuthorization, GateAuthorization> {
        // Both the success and the error type are GateAuthorization, so a refused gate still
        // yields actionAuthorized, transactionType and warnings rather than an ApiError.
        return internalAccountService.openDalmedexGate(
            OpenDalmedexGateRequestBody(
                siteId,
                nodeId,
                accessCode
            )
        )
    }

    /**
     * Resets the customer's password.
     *
     * @param email the customer's email.
     * @param password the customer's new password.
     * @param passwordResetToken the password reset token.
     * @return a token or an API error.
     */
    suspend fun resetPassword(
        email: String,
        password: String,
        passwordResetToken: String
    ): NetworkResponse<Token, ApiError> {
        // clientId comes from the constructor, so callers supply only the reset fields; the result
        // is a Token rather than an empty response.
        return internalAccountService.resetPassword(
            InternalResetPasswordRequestBody(
                clientId,
                email,
                password,
                passwordResetToken
            )
        )
    }

    /**
     * Submits a phone number for verification.
     *
     * @param phoneNumber the phone number for verification.
     * @return an empty response or an API error.
     */
    suspend fun sendPhoneVerification(phoneNumber: String): NetworkResponse<EmptyResponse, ApiError> {
        // This only sends the number; the code the customer receives is checked by
        // submitPhoneVerificationCode with the same phone number.
        return internalAccountService.sendPhoneVerification(PhoneVerificationRequestBody(phoneNumber))
    }

    /**
     * Submits a BLE vend entry payload for a garage lane.
     *
     * @param garageId the garage identifier.
     * @param laneNumber the lane number.
     * @param entryPayload the entry payload.
     * @return an empty response or an API error.
     */
    suspend fun submitBleVendEntryPayload(
        garageId: String,
        laneNumber: String,
        entryPayload: String
    ): NetworkResponse<EmptyResponse, ApiError> {
        // garageId, laneNumber and entryPayload are all strings passed by position; keep their
        // order in step with BleVendEntryRequestBody.
        return internalAccountService.submitBleVendEntryPayload(
            BleVendEntryRequestBody(
                garageId,
                laneNumber,
                entryPayload
            )
        )
    }

    /**
     * Submits a BLE vend exit payload for a garage lane.
     *
     * @param garageId the garage identifier.
     * @param laneNumber the lane number.
     * @param exitPayload the exit payload.
     * @return an empty response or an API error.
     */
    suspend fun submitBleVendExitPayload(
        garageId: String,
        laneNumber: String,
        exitPayload: String
    ): NetworkResponse<EmptyResponse, ApiError> {
        // garageId, laneNumber and exitPayload are all strings passed by position; keep their
        // order in step with BleVendExitRequestBody.
        return internalAccountService.submitBleVendExitPayload(
            BleVendExitRequestBody(
                garageId,
                laneNumber,
                exitPayload
            )
        )
    }

    /**
     * Submits a phone verification code.
     *
     * @param phoneNumber the phone number to verify.
     * @param verificationCode the customer's phone verification code.
     * @return the account or an API error.
     */
    suspend fun submitPhoneVerificationCode(
        phoneNumber: String,
        verificationCode: String
    ): NetworkResponse<Account, ApiError> {
        return internalAccountService.submitPhoneVerificationCode(
            VerificationCodeRequestBody(
                phoneNumber,
                verificationCode
            )
        )
    }

    /**
     * Unlinks the account's expensify account.
     *
     * @return an empty response or an API error.
     */
    suspend fun unlinkExpensify(): NetworkResponse<EmptyResponse, ApiError> {
        return internalAccountService.unlinkExpensify()
    }

    /**
     * Updates the current account.
     *
     * @param email the customer's new email.
     * @param firstName the customer's new first name.
     * @param lastName the customer's new last name.
     * @param password the customer's new password.
     * @param phoneNumber the customer's new phone number.
     * @param isMarketingAllowed whether the customer allows marketing messages.
     * @return the account or an account update error.
     */
    suspend fun updateAccount(
        email: String? = null,
        firstName: String? = null,
        lastName: String? = null,
        password: String? = null,
        phoneNumber: String? = null,
        isMarketingAllowed: Boolean? = null
    ): NetworkResponse<Account, ApiError> {
        // Every argument defaults to null and is passed on as null. Whether a null field is left
        // out or sent as null depends on how UpdateAccountRequestBody is serialized.
        return internalAccountService.updateAccount(
            UpdateAccountRequestBody(
                email,
                firstName,
                lastName,
                password,
                phoneNumber,
                isMarketingAllowed
            )
        )
    }
}
