package unnamed

/**
 * Scan settings holding a power mode and a callback mode.
 */
class ScanSettings4 : ScanSettings2 {
    var mode: PowerMode? = null
    var filter: CallbackMode? = null

    /**
     * Hands this instance to the visitor and returns the visitor's result.
     */
    override fun <T> accept(scanSettingsVisitor: ScanSettingsVisitor<out T>): T {
        return scanSettingsVisitor.visit(this)
    }
}
