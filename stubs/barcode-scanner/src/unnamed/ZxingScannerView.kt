// Stand-in for the camera barcode scanner view (a ZXing camera preview), which needs a camera: the
// text of a barcode is handed to it with scan(text), and it passes it on to its result handler as the
// camera would once it has read the code: while the camera runs and the preview is not paused (one
// result per preview, until resumeCameraPreview is given a handler again).
package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

abstract class ZxingScannerView(context: Context?) : FrameLayout(context!!) {

    fun interface ResultHandler {
        fun handleResult(rawResult: Result)
    }

    private var resultHandler: ResultHandler? = null
    private var cameraRunning = false
    var isFlashOn = false
        private set

    init {
        addView(createViewFinderView(context!!) as View)
    }

    open fun createViewFinderView(context: Context): ViewFinder = ViewFinderView(context)

    fun setResultHandler(handler: ResultHandler?) {
        resultHandler = handler
    }

    fun startCamera() {
        cameraRunning = true
    }

    fun stopCamera() {
        cameraRunning = false
    }

    fun resumeCameraPreview(handler: ResultHandler?) {
        resultHandler = handler
    }

    fun setAutoFocus(state: Boolean) {}

    fun toggleFlash() {
        isFlashOn = !isFlashOn
    }

    /** The camera reads a barcode holding [text]; false when the camera is off or the preview paused. */
    fun scan(text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): Boolean {
        val handler = resultHandler
        if (!cameraRunning || handler == null) return false
        resultHandler = null
        handler.handleResult(Result(text, null, null, format))
        return true
    }
}

/** The frame drawn over the camera preview. */
interface ViewFinder

class ViewFinderView(context: Context) : View(context), ViewFinder
