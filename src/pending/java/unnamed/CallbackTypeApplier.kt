/*
 * Sets the scan callback type on a builder: FIRST_MATCH sets CALLBACK_TYPE_FIRST_MATCH, while
 * ALL_MATCHES returns the builder unchanged and keeps whatever callback type it already holds.
 */
package unnamed

import android.bluetooth.le.ScanSettings
import unnamed.ScanSettings2.CallbackMode

object CallbackTypeApplier : Function2<ScanSettings.Builder, CallbackMode, ScanSettings.Builder> {
    override fun invoke(builder: ScanSettings.Builder, callbackMode: CallbackMode): ScanSettings.Builder {
        return when (callbackMode) {
            CallbackMode.ALL_MATCHES -> {
                builder
            }
            CallbackMode.FIRST_MATCH -> {
                builder
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH)
            }
        }
    }
}
