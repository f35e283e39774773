/*
 * Ignores the callback mode and returns the builder unchanged, so no callback type is set.
 */
package unnamed

import android.bluetooth.le.ScanSettings
import unnamed.ScanSettings2.CallbackMode

object NoOpCallbackApplier : Function2<ScanSettings.Builder, CallbackMode, ScanSettings.Builder> {
    override fun invoke(builder: ScanSettings.Builder, callbackMode: CallbackMode): ScanSettings.Builder {
        return builder
    }
}
