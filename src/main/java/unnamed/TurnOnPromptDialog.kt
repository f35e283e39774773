/*
 * Shows a dialog built from a custom layout, with default text sizes and a single OK button that
 * has no action attached.
 */
package unnamed

import android.content.Context
import com.lorvivik.R
import com.afollestad.materialdialogs.customview.customView

class TurnOnPromptDialog(context: Context) : DialogHolder(context) {
    fun showTurnOnPrompt() {
        dialog.customView(R.layout.dialog_turn_on_bluetooth_and_location)
        dialog.applyDefaultTextSizes()
        dialog.positiveButton(R.string.action_ok)
        dialog.show()
    }
}
