/*
 * Holds a power mode and a callback mode as scan settings visitable by a ScanFiltersTransformer.
 */
package unnamed

class ScanSettings6(
    val callbackType: ScanSettings2.PowerMode,
    val matchMode: ScanSettings2.CallbackMode
) : ScanSettings2 {
    override fun <T> accept(scanSettingsVisitor: ScanFiltersTransformer<out T>): T {
        // Passing this selects the visitor's overload for this class, and its result is returned.
        return scanSettingsVisitor.visit(this)
    }
}
