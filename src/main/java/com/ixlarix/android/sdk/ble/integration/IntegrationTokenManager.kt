/*
 * Keeps a local copy of server-issued integration tokens in step with login state and hands them
 * to callers. init watches the login flow: on login it fetches tokens for the configured
 * integration types and stores them, and on logout it empties both token tables. Fetched tokens
 * from the first SOD integration go to the SOD table, and every other integration's tokens go to
 * the general table, tagged with that integration's type. Getters read the database first, and on
 * a miss or exception they reload from the server once and look again.
 */
package com.ixlarix.android.sdk.ble.integration

import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.ble.integration.internal.database.ArriveIntegrationDatabase
import com.ixlarix.android.sdk.ble.integration.internal.database.IntegrationTokenEntity
import com.ixlarix.android.sdk.ble.integration.internal.database.SodTokenEntity
import com.ixlarix.android.sdk.common.integration.Integration

class IntegrationTokenManager internal constructor(
    private val database: ArriveIntegrationDatabase,
    val integrationTypes: List<IntegrationType>,
) {

    /**
     * A null ticketId selects the entrance-gate token and a value selects that ticket's exit-gate
     * token.
     */
    suspend fun getVendBleToken(ticketId: Long? = null) = getBleIntegrationToken(IntegrationType.BLE_VEND, ticketId)

    suspend fun getFlashBleToken(ticketId: Long? = null) = getBleIntegrationToken(IntegrationType.BLE_FLASH, ticketId)

    // If the stored token is missing or the lookup fails, refresh tokens from the server and look again.
    suspend fun getSodIntegrationToken(type: String) = try {
        // requireNotNull turns a missing token into an exception, which sends control to the
        // reload in the catch.
        requireNotNull(database.sodTokensDao().getToken(type)?.token)
    } catch (_: Exception) {
        loadIntegrationTokens()
        // This retry is not caught, so a token still missing after the reload throws
        // IllegalArgumentException rather than returning null.
        requireNotNull(database.sodTokensDao().getToken(type)?.token)
    }

    internal suspend fun init() {
        // collect suspends for as long as the flow keeps emitting, so init does not return while
        // it is active.
        Arrive.configuration.authenticatedTokenManager.isLoggedInFlow.collect { loggedIn ->
            when (loggedIn) {
                true -> loadIntegrationTokens()
                false -> clearIntegrationTokens()
            }
        }
    }

    private suspend fun clearIntegrationTokens() {
        database.integrationTokensDao().deleteAll()
        database.sodTokensDao().deleteAll()
    }

    suspend fun loadIntegrationTokens(): List<Integration> {
        return when (
            val response =
                Arrive.accountService.getIntegrationTokens(integrationTypes.joinToString(","))
        ) {
            is NetworkResponse.Success<List<Integration>> -> {
                val integrations = response.body
                // Tables are rewritten only on success, and any other response returns an empty
                // list and leaves stored tokens as they were.
                storeSodTokens(integrations)
                storeIntegrationTokens(integrations)
                integrations
            }
            else -> emptyList()
        }
    }

    private suspend fun storeSodTokens(integrations: List<Integration>) {
        // With no SOD integration in the list, updateAll gets an empty list, and a SOD token
        // without a type makes requireNotNull throw.
        database.sodTokensDao().updateAll(
            integrations
                .firstOrNull { integration -> integration.integrationType == IntegrationType.SOD.toString() }
                ?.getTokens()
                ?.map { SodTokenEntity(it.token, it.expiresAt, requireNotNull(it.type), it.ticketId) }
                ?: emptyList(),
        )
    }

    private suspend fun storeIntegrationTokens(integrations: List<Integration>) = database.integrationTokensDao().updateAll(
        integrations
            .filter { integration -> integration.integrationType != IntegrationType.SOD.toString() }
            .flatMap { integration ->
                integration.getTokens().map { IntegrationTokenEntity(it.token, it.expiresAt, integration.integrationType, it.ticketId) }
            },
    )

    // If the stored token is missing or the lookup fails, refresh tokens from the server and look again.
    private suspend fun getBleIntegrationToken(type: IntegrationType, ticketId: Long? = null) = try {
        val tokenEntity = if (ticketId == null) {
            database.integrationTokensDao().getEntranceGateToken(type.toString())
        } else {
            database.integrationTokensDao().getExitGateToken(type.toString(), ticketId)
        }
        // checkNotNull throws IllegalStateException when no row is found, so the catch reloads.
        checkNotNull(tokenEntity).let { IntegrationToken(it.token, it.expiration) }
    } catch (_: Exception) {
        loadIntegrationTokens()
        val tokenEntity = if (ticketId != null) {
            database.integrationTokensDao().getExitGateToken(type.toString(), ticketId)
        } else {
            database.integrationTokensDao().getEntranceGateToken(type.toString())
        }
        // After the reload a still-missing token gives null, while an exception from this second
        // lookup propagates.
        tokenEntity?.let { IntegrationToken(it.token, it.expiration) }
    }
}
