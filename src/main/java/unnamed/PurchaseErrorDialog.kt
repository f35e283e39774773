package unnamed

import android.content.Context
import androidx.annotation.StringRes
import com.lorvivik.R

/**
 * The checkout's answer to a purchase the server refused: a title and message (the screen may give
 * its own), OK, and, when asked for, a way to the help center.
 */
class PurchaseErrorDialog(private val context: Context, private val pageUuid: String) : DialogHolder(context) {

    @StringRes private var title: Int = R.string.title_purchaseFailed
    @StringRes private var message: Int = R.string.msg_purchaseFailed
    private var showHelpCenterButton = false

    fun setShowHelpCenterButton(show: Boolean) {
        showHelpCenterButton = show
    }

    fun setCustomTitle(@StringRes title: Int) {
        this.title = title
    }

    fun setCustomMessage(@StringRes message: Int) {
        this.message = message
    }

    fun show() {
        dialog.run {
            title(title)
            message(message)
            positiveButton(R.string.action_ok)
            if (showHelpCenterButton) {
                negativeButton(R.string.action_helpCenter) { context.openHelp() }
            }
            applyDefaultTextSizes()
            show()
        }
    }
}
