/*
 * Open base for scan failures; as a GateException subtype, gate-level catch blocks also catch it.
 */
package io.belrirel.sdk.exception.ble

import io.belrirel.sdk.exception.gate.GateException

open class BleScanException(message: String? = null) : GateException(message)
