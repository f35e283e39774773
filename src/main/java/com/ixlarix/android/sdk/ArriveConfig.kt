/*
 * Gathers the SDK's settings and service objects into one configuration that can only be created
 * through its Builder. Callers set optional values such as environment, user agent, HTTP client
 * and extensions, and build() then fills in defaults and wires up the token and account managers.
 * Each build() creates one AccountInfoStore that serves both as the account info manager and as
 * the store behind the authenticated token manager, so the two share account state.
 */
package com.ixlarix.android.sdk

import android.content.Context
import com.ixlarix.android.sdk.account.AccountInfoManager
import com.ixlarix.android.sdk.account.internal.AccountInfoStore
import com.ixlarix.android.sdk.auth.AuthenticatedTokenManager
import com.ixlarix.android.sdk.auth.PublicTokenManager
import com.ixlarix.android.sdk.auth.internal.AuthenticatedTokenManagerImpl
import com.ixlarix.android.sdk.data.PrefsPublicTokenManager
import com.ixlarix.android.sdk.internal.getUserAgent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus
import okhttp3.OkHttpClient

class ArriveConfig private constructor(
    val context: Context,
    val clientId: String,
    val paymentAuthorizationToken: String?,
    val environment: Environment,
    val userAgent: String,
    val okHttpClient: OkHttpClient,
    val authenticatedTokenManager: AuthenticatedTokenManager,
    val publicTokenManager: PublicTokenManager,
    val accountInfoManager: AccountInfoManager,
    val extensions: List<ArriveExtension>,
    val libraryCoroutineScope: CoroutineScope,
    val ioCoroutineDispatcher: CoroutineDispatcher
) {

    class Builder(
        private val context: Context,
        private val clientId: String,
        private val libraryCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default) + CoroutineName("ArriveSDK"),
        private val ioCoroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        /**
         * Stays PRODUCTION unless setEnvironment is called.
         */
        private var environment: Environment = Environment.PRODUCTION
        private var userAgent: String? = null
        private var okHttpClient: OkHttpClient? = null
        private var paymentAuthorizationToken: String? = null

        private var authenticatedTokenManager: AuthenticatedTokenManager? = null

        private val extensions: MutableList<ArriveExtension> = mutableListOf()

        fun setPaymentAuthorizationToken(paymentAuthorizationToken: String) = apply {
            this.paymentAuthorizationToken = paymentAuthorizationToken
        }

        fun setEnvironment(environment: Environment) = apply {
            this.environment = environment
        }

        fun setUserAgent(userAgent: String) = apply {
            this.userAgent = userAgent
        }

        fun setOkHttpClient(okHttpClient: OkHttpClient) = apply {
            this.okHttpClient = okHttpClient
        }

        /**
         * Every call creates new managers and a new AccountInfoStore, so separate builds do not
         * share them.
         */
        fun build(): ArriveConfig {
            val accountInfoStore = AccountInfoStore(context)
            val config = ArriveConfig(
                context = context,
                clientId = clientId,
                paymentAuthorizationToken = paymentAuthorizationToken,
                environment = environment,
                userAgent = if (userAgent.isNullOrBlank()) context.getUserAgent() else userAgent!!,
                okHttpClient = okHttpClient ?: OkHttpClient(),
                authenticatedTokenManager = AuthenticatedTokenManagerImpl(context.applicationContext, accountInfoStore),
                publicTokenManager = PrefsPublicTokenManager(context.applicationContext),
                accountInfoManager = accountInfoStore,
                extensions = extensions,
                libraryCoroutineScope = libraryCoroutineScope,
                ioCoroutineDispatcher = ioCoroutineDispatcher
            )
            return config
        }

        fun addExtension(extension: ArriveExtension) = apply {
            extensions.add(extension)
        }
    }
}
