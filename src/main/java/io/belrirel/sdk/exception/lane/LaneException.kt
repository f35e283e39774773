/*
 * Base exception for lane failures; the message defaults to "unknown" when omitted.
 */
package io.belrirel.sdk.exception.lane

open class LaneException(message: String? = "unknown") : Exception(message)
