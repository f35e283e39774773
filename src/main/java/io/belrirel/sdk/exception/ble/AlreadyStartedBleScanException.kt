/*
 * Scan failure carrying a fixed message that scanning already started.
 */
package io.belrirel.sdk.exception.ble

class AlreadyStartedBleScanException : BleScanException("Scan is already started")
