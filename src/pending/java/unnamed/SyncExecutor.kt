/*
 * Runs a ScanSettingsVisitor and returns a value of type T; the out projection also accepts
 * visitors of any subtype of T.
 */
package unnamed

interface SyncExecutor {
    fun <T> execute(visitor: ScanSettingsVisitor<out T>): T
}
