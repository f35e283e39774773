package unnamed

import android.content.Context
import com.lorvivik.R

/** Warns that an event's parking is sold for the seller's event times before the driver changes them. */
class EventTimesDialog(private val context: Context, private val sellerName: String) : DialogHolder(context) {

    private var onConfirm: () -> Unit = {}

    fun onConfirm(listener: () -> Unit) = apply { onConfirm = listener }

    fun show() {
        dialog.run {
            title(R.string.title_changeEventTimes)
            message(text = context.getString(R.string.msg_changeEventTimes, sellerName))
            positiveButton(R.string.action_changeTimes) { onConfirm() }
            negativeButton(R.string.action_cancel)
            applyDefaultTextSizes()
            show()
        }
    }
}
