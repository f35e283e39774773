/*
 * Shows a QR or Code 128 barcode at a fixed pixel size taken from dimension resources. setBarcode
 * converts the BarcodeType to a zxing format and builds a GlideBarcode sized by createBarcode. It
 * then sets a white background, adds default padding when the layout has none, and grows the
 * layout params to the barcode size plus padding. Last, it loads the barcode through
 * ImageRequestBuilder, and any other format throws IllegalStateException from error().
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lorvivik.R
import com.google.zxing.BarcodeFormat
import driverapp.eldezo.com.core.util.BarcodeType
import unnamed.GlideBarcode
import unnamed.ImageRequestBuilder
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

class ScanCodeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val padding = context.resources.getDimensionPixelSize(R.dimen.scan_code_padding)

    /**
     * Width and height come only from the per-format dimension resources, and error() throws for
     * any format other than QR_CODE and CODE_128.
     */
    private fun createBarcode(data: String, format: BarcodeFormat, label: String?): GlideBarcode {
        val width: Int
        val height: Int
        when (format) {
            BarcodeFormat.QR_CODE -> {
                width = context.resources.getDimensionPixelSize(R.dimen.qr_code_width)
                height = context.resources.getDimensionPixelSize(R.dimen.qr_code_height)
            }
            BarcodeFormat.CODE_128 -> {
                width = context.resources.getDimensionPixelSize(R.dimen.code_128_width)
                height = context.resources.getDimensionPixelSize(R.dimen.code_128_height)
            }
            else -> error("No sizes available for format: $format")
        }
        return GlideBarcode(data, format, width, height, label)
    }

    /**
     * This is true if any one of the four sides is nonzero, so a layout that sets just one side
     * keeps all of its own padding.
     */
    private fun hasPadding(): Boolean {
        return paddingTop != 0 ||
                paddingBottom != 0 ||
                paddingStart != 0 ||
                paddingEnd != 0
    }

    private fun BarcodeType.toBarcodeFormat(): BarcodeFormat {
        return when (this) {
            BarcodeType.QR -> BarcodeFormat.QR_CODE
            BarcodeType.CODE_128 -> BarcodeFormat.CODE_128
            else -> error("Unsupported Scan Code Format")
        }
    }

    fun setBarcode(
        format: BarcodeType, data: String, label: String? = null
    ) {
        val barcode = createBarcode(data, format.toBarcodeFormat(), label)
        background = ColorDrawable(Color.WHITE)
        // Apply the default padding only when the layout sets none
        if (!hasPadding()) {
            setPadding(padding, padding, padding, padding)
        }
        // Padding has to be settled before this line because the size includes it; for example, a
        // 200 px wide code with 16 px padding on each side gives a 232 px wide view.
        layoutParams.height = barcode.height + paddingTop + paddingBottom
        layoutParams.width = barcode.width + paddingStart + paddingEnd
        // Assigning the same params object again makes the view request a new layout, so the
        // changed size takes effect.
        layoutParams = layoutParams
        ImageRequestBuilder(context)
            .load(barcode)
            .downsample(DownsampleStrategy.DEFAULT)
            .skipMemoryCache(true)
            .into(this)
    }
}
