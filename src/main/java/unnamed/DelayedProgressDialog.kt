/*
 * Shows a non-cancelable progress dialog only once a delay has passed, 200 ms by default.
 * showDelayed posts showRunnable to a Handler bound to the creating thread's looper, and dismiss2
 * both dismisses through DialogHolder and removes any pending post, so dismissing before the delay
 * ends means nothing is shown. Call setMessage first, since showProgress reads message only when
 * it runs.
 */
package unnamed

import android.content.Context
import android.os.Handler
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.lorvivik.R

class DelayedProgressDialog(private val context: Context) : DialogHolder(context) {

    private var message: String = ""
    private val handler = Handler()
    private var delayMillis: Long = 200

    private fun showProgress() {
        dialog.message(text = message)
            .customView(R.layout.dialog_progress)
            .blurBackground()
            .cancelable(false)
            .cancelOnTouchOutside(false)
            .applyDefaultTextSizes()
            .show()
    }

    override fun dismiss2() {
        super.dismiss2()
        handler.removeCallbacks(showRunnable)
    }

    fun showDelayed() {
        if (delayMillis == 0L) {
            showProgress()
        } else {
            // Removing before posting keeps at most one pending show, so a repeated call restarts
            // the delay.
            handler.removeCallbacks(showRunnable)
            handler.postDelayed(showRunnable, delayMillis)
        }
    }

    fun setMessage(@StringRes stringResId: Int) {
        message = context.getString(stringResId)
    }

    private val showRunnable = Runnable { showProgress() }
}

/** Dims what lies behind the dialog (the platform's dim; there is no blur on every device). */
fun MaterialDialog.blurBackground(): MaterialDialog = apply { window?.setDimAmount(0.6f) }
