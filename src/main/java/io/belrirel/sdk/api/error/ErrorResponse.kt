/*
 * Wraps an Error under an error key for Gson to parse.
 */
package io.belrirel.sdk.api.error

data class ErrorResponse(var error: Error? = null)
