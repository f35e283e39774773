/*
 * Enumerates barcode formats, with UNSUPPORTED as a catch-all value.
 */
package driverapp.eldezo.com.core.util

enum class BarcodeType {
    QR, CODE_128, UNSUPPORTED
}
