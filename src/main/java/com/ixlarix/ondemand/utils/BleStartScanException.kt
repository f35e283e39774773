/*
 * Unchecked exception that carries only a message string, with no cause.
 */
package com.ixlarix.ondemand.utils

class BleStartScanException(message: String) : RuntimeException(message)
