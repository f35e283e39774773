/*
 * Scan failure with a fixed message about failed Bluetooth registration.
 */
package io.belrirel.sdk.exception.ble

class ApplicationRegistrationFailedBleScanException : BleScanException("Bluetooth registration failed")
