/*
 * Maps five ZXing barcode formats to display labels, and any other format gives null.
 */
package unnamed

import com.google.zxing.BarcodeFormat

fun BarcodeFormat.toDisplayName(): String? = when (this) {
    BarcodeFormat.CODE_128 -> "Code-128"
    BarcodeFormat.CODE_39 -> "Code-39"
    BarcodeFormat.QR_CODE -> "QR-Code"
    BarcodeFormat.PDF_417 -> "PDF417"
    BarcodeFormat.ITF -> "I2/5"
    else -> null
}
