package unnamed

import android.content.Context
import com.lorvivik.R

/**
 * Tells the user that something went wrong and to try again.
 */
class ErrorDialog(context: Context) : DialogHolder(context) {

    fun show() {
        dialog.run {
            title(R.string.title_somethingWentWrong)
            message(R.string.error_default)
            positiveButton(R.string.action_ok)
            applyDefaultTextSizes()
            show()
        }
    }
}
