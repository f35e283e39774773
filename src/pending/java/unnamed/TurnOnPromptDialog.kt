package unnamed

import android.content.Context
import com.lorvivik.R

class TurnOnPromptDialog(context: Context) : DialogHolder(context) {
    /**
     * Adds only an OK button; nothing else reacts to the user's choice here.
     */
    fun showTurnOnPrompt() {
        dialog.setCustomView(R.layout.dialog_turn_on_bluetooth_and_location)
        applyDefaultTextSizes(dialog)
        dialog.setPositiveButton(R.string.action_ok)
        dialog.show()
    }
}
