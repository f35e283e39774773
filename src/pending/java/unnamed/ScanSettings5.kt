/*
 * Settings that hold a power mode and a callback mode; accept dispatches to the visitor's visit
 * overload for this type.
 */
package unnamed

class ScanSettings5(val powerMode: ScanSettings2.PowerMode, val callbackMode: ScanSettings2.CallbackMode) : ScanSettings2 {

  override fun <T> accept(scanSettingsVisitor: ScanFiltersTransformer<T>): T {
    return scanSettingsVisitor.visit(this)
  }
}
