/*
 * Holds the message and status of an API error, parsed from JSON.
 */
package io.belrirel.sdk.api.error

data class Error(
    var message: String? = null,
    var status: String? = null,
)
