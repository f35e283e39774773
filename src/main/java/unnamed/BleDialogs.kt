package unnamed

import android.content.Context
import com.lorvivik.R

/** Asks the parker to turn Bluetooth off and on again when a gate session could not start. */
class RestartBluetoothDialog(context: Context) : DialogHolder(context) {
    fun show() {
        dialog.run {
            title(R.string.ble_title_restartBluetooth)
            message(R.string.ble_msg_restartBluetooth)
            positiveButton(R.string.action_ok)
            applyDefaultTextSizes()
            show()
        }
    }
}

/** The home tab's word that the monthly parker's gate did not open. */
class GateErrorNotifier(context: Context) {
    private val dialog = OpenGateErrorDialog(context, 0L)

    fun show() = dialog.show()
}
