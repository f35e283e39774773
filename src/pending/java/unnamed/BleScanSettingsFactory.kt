/*
 * Chooses how a ScanSettings.Builder gets its power mode and callback type, then create hands both
 * choices to ScanSettingsVisitorImpl. The power-mode applier is the Samsung one only when
 * lowPowerEnabled is set and manufacturerId contains "samsung"; in every other case it is
 * PowerModeApplier. The callback applier is CallbackTypeApplier when apiLevel is 23 or higher,
 * else NoOpCallbackApplier. The constructor values are fixed, so each create call makes the same
 * choice.
 */
package unnamed

import android.annotation.TargetApi
import android.bluetooth.le.ScanSettings
import android.os.Build
import unnamed.ScanSettings2.CallbackMode
import unnamed.ScanSettings2.PowerMode

/**
 * A factory to properly configure [ScanSettingsVisitor]
 * based on various configuration properties.
 * */
class BleScanSettingsFactory(private val apiLevel: Int,
                             private val manufacturerId: String,
                             private val lowPowerEnabled: Boolean) {

    private fun getPowerModeApplier(): Function2<ScanSettings.Builder, PowerMode, ScanSettings.Builder> {
        return if (lowPowerEnabled) {
            if (isSamsungDevice) {
                getSamsungPowerModeApplier()
            } else {
                getDefaultPowerModeApplier()
            }
        } else {
            getDefaultPowerModeApplier()
        }
    }

    /**
     * The match ignores case, so "Samsung" or "SAMSUNG" also count.
     */
    private val isSamsungDevice: Boolean
        get() = manufacturerId.contains("samsung", true)

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getDefaultPowerModeApplier(): Function2<ScanSettings.Builder, PowerMode, ScanSettings.Builder> {
        return PowerModeApplier
    }

    private fun getCallbackApplier(): Function2<ScanSettings.Builder, CallbackMode, ScanSettings.Builder> {
        // setCallbackType exists from API 23, the level the @TargetApi on getCallbackTypeApplier
        // names; for example, apiLevel 22 leaves the callback type unset.
        return if (apiLevel >= 23) {
            getCallbackTypeApplier()
        } else {
            getDefaultCallbackApplier()
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getDefaultCallbackApplier(): Function2<ScanSettings.Builder, CallbackMode, ScanSettings.Builder> {
        return NoOpCallbackApplier
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun getCallbackTypeApplier(): Function2<ScanSettings.Builder, CallbackMode, ScanSettings.Builder> {
        return CallbackTypeApplier
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getSamsungPowerModeApplier(): Function2<ScanSettings.Builder, PowerMode, ScanSettings.Builder> {
        return SamsungPowerModeApplier
    }

    fun create(): ScanSettingsVisitor<ScanSettings> {
        return ScanSettingsVisitorImpl(getPowerModeApplier(),
                getCallbackApplier())
    }
}
