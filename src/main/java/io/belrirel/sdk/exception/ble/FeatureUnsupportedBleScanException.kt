/*
 * Scan failure with a fixed message that the Bluetooth feature is unsupported.
 */
package io.belrirel.sdk.exception.ble

class FeatureUnsupportedBleScanException : BleScanException("Bluetooth feature is unsupported")
