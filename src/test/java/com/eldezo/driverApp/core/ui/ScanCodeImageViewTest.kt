/*
 * Renders a QR code through ScanCodeImageView and checks its bitmap and layout size, and that an
 * unsupported barcode type throws. The drawable appears later than setBarcode returns, so the test
 * polls for it while idling the main looper.
 */
package com.eldezo.driverApp.core.ui

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import driverapp.eldezo.com.core.util.BarcodeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanCodeImageViewTest {

    private fun newView(): ScanCodeImageView {
        val context = RuntimeEnvironment.getApplication()
        val view = ScanCodeImageView(context)
        // Adding the view to a parent gives it layoutParams, whose width the test later expects to
        // have been set from the code size.
        FrameLayout(context).addView(view, ViewGroup.LayoutParams(0, 0))
        return view
    }

    @Test
    fun qrCodeIsRenderedAsABlackAndWhiteBitmapOfTheCodeSize() {
        val view = newView()
        view.setBarcode(BarcodeType.QR, "PASS-1001")

        // Polls for up to five seconds, idling the main looper every 20 ms so a result posted back
        // to it is applied.
        val deadline = System.currentTimeMillis() + 5000
        while (view.drawable == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        val size = view.resources.getDimensionPixelSize(com.lorvivik.R.dimen.qr_code_width)
        assertEquals(size, bitmap.width)
        val padding = view.resources.getDimensionPixelSize(com.lorvivik.R.dimen.scan_code_padding)
        // The width is the code size plus padding on both sides, e.g. a 200 px code with 16 px
        // padding gives 232.
        assertEquals(size + 2 * padding, view.layoutParams.width)
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        assertTrue(pixels.any { it == Color.WHITE } && pixels.any { it == Color.BLACK })
    }

    @Test(expected = IllegalStateException::class)
    fun unsupportedFormatIsRefused() {
        newView().setBarcode(BarcodeType.UNSUPPORTED, "PASS-1001")
    }
}
