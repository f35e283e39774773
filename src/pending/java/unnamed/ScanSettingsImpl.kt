/*
 * Holds an optional power mode and callback filter, and dispatches to visitors through accept.
 */
package unnamed

class ScanSettingsImpl : ScanSettings2 {
    private var mode: ScanSettings2.PowerMode? = null
    private var filter: ScanSettings2.CallbackMode? = null
    override fun <T> accept(scanSettingsVisitor: ScanSettingsVisitor<out T>): T {
        // The visitor receives this instance and its return value is passed back unchanged.
        return scanSettingsVisitor.visit(this)
    }

    fun getFilter(): ScanSettings2.CallbackMode? {
        return filter
    }

    fun getMode(): ScanSettings2.PowerMode? {
        return mode
    }

}
