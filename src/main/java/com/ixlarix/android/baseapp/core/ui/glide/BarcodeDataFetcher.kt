/*
 * Builds barcode bitmaps for Glide on the device: loadData encodes the held GlideBarcode with
 * ZXing's MultiFormatWriter, turns the resulting bit matrix into an ARGB_8888 bitmap and hands it
 * to the callback. An error-correction hint is added only when the model's level string names a
 * known ErrorCorrectionLevel; otherwise ZXing's own default applies.
 */
package com.ixlarix.android.baseapp.core.ui.glide

import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import unnamed.DataFetcher
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import unnamed.GlideBarcode

/**
 * Renders a GlideBarcode to a black-and-white bitmap with ZXing; nothing is opened, so cancel and
 * cleanup have nothing to release.
 */
class BarcodeDataFetcher internal constructor(private val barcode: GlideBarcode) : DataFetcher<Bitmap> {
    @Throws(WriterException::class)
    private fun encode(model: GlideBarcode): Bitmap {
        // Margin 0 asks ZXing to add no quiet zone around the code.
        val hints = mutableMapOf<EncodeHintType, Any>(EncodeHintType.MARGIN to 0)

        parseFormat(model.qrErrorCorrectionLevel)
            ?.let {
                hints[EncodeHintType.ERROR_CORRECTION] = it.name
            }

        val bitMatrix = MultiFormatWriter().encode(
            model.data, model.format, model.width, model.height, hints as Map<EncodeHintType, Any>?
        )
        return toBitmap(bitMatrix)
    }

    private fun toBitmap(matrix: BitMatrix): Bitmap {
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Row-major index with set bits black; in a 3-wide matrix, (x=1, y=2) lands at
                // 2*3+1 = 7.
                pixels[y * width + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * valueOf is case-sensitive, so "Q" gives ErrorCorrectionLevel.Q, while "q", "X", blank or
     * null all give null.
     */
    private fun parseFormat(value: String?): ErrorCorrectionLevel? {
        return if (value.isNullOrBlank()) {
            null
        } else try {
            ErrorCorrectionLevel.valueOf(value)
        } catch (ignored: Exception) {
            null
        }
    }

    override fun cleanup() {
        // do nothing
    }

    override fun cancel() {
        // do nothing
    }

    public override fun getDataClass(): Class<Bitmap> = Bitmap::class.java

    /**
     * LOCAL because the bitmap is generated here, not downloaded.
     */
    public override fun getDataSource(): DataSource = DataSource.LOCAL

    public override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        try {
            callback.onDataReady(encode(barcode))
        } catch (e: WriterException) {
            callback.onLoadFailed(e)
        }
    }
}
