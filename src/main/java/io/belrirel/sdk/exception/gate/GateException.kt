/*
 * Open base for both gate and scan failures, extending VendException with an optional message.
 */
package io.belrirel.sdk.exception.gate

import io.belrirel.sdk.exception.vend.VendException

open class GateException(message: String? = null) : VendException(message)
