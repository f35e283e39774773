/*
 * Scan failure carrying only a fixed, generic internal-error message.
 */
package io.belrirel.sdk.exception.ble

class InternalBleScanException : BleScanException("Internal error")
