/*
 * Scan failure whose fixed message reports a scan timeout.
 */
package io.belrirel.sdk.exception.ble

class TimeoutBleScanException : BleScanException("Timeout scan error")
