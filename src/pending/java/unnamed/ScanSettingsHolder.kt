/*
 * Holds optional power and callback modes, settable only internally, and hands itself to a
 * visitor.
 */
package unnamed

class ScanSettingsHolder : ScanSettings2 {

    var scanMode: ScanSettings2.PowerMode? = null
        private set

    var scanSettings: ScanSettings2.CallbackMode? = null
        private set

    override fun <T : Any> accept(scanSettingsVisitor: ScanFiltersTransformer<out T>): T {
        return scanSettingsVisitor.visit(this)
    }
}
