/*
 * Mutable credential pair whose defaults are placeholder texts until replaced.
 */
package io.belrirel.sdk.cache.models.api

data class AuthRequest(
    var apiKey: String = "YOUR_API_KEY",
    var partnerID: String = "YOUR_PARTNER_ID"
)
