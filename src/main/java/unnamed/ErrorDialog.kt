package unnamed

import android.content.Context
import com.lorvivik.R

/**
 * Tells the user that something went wrong and to try again, or what went wrong when a screen
 * names its message.
 */
class ErrorDialog(context: Context, private val messageId: Int = R.string.error_default) : DialogHolder(context) {

    fun show() {
        dialog.run {
            title(R.string.title_somethingWentWrong)
            message(messageId)
            positiveButton(R.string.action_ok)
            applyDefaultTextSizes()
            show()
        }
    }
}
