/*
 * Holds a power mode and a callback mode for scanning. It exposes them through read-only
 * properties and takes part in visitor dispatch over ScanSettings.
 */
package unnamed

class ScanConfig : ScanSettings {

    private var powerMode: ScanSettings.PowerMode? = null
    private var callbackMode: ScanSettings.CallbackMode? = null

    /**
     * Double dispatch: the visitor's visit overload for ScanConfig picks the result.
     */
    override fun <T : Any?> accept(scanSettingsVisitor: ScanSettingsVisitor<out T>): T {
        return scanSettingsVisitor.visit(this)
    }

    /**
     * Despite the name, this returns the power mode. The filter property below returns the
     * callback mode.
     */
    val settings: ScanSettings.PowerMode?
        get() = powerMode

    val filter: ScanSettings.CallbackMode?
        get() = callbackMode
}
