/*
 * Holds an integration token and its expiration, both as strings.
 */
package com.ixlarix.android.sdk.ble.integration

data class IntegrationToken(
    val token: String,
    val expiration: String
)
