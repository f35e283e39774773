/*
 * Member scope whose worker scope comes from the storage manager's lazy value built from getScope.
 * A delegating scope is replaced by its actual scope before use.
 */
package unnamed

class LazyScopeHolder @JvmOverloads constructor(
    storageManager: StorageManager = LockBasedStorageManager.NO_LOCKS,
    getScope: () -> HasTags
) : DelegatingMemberScope() {
    /**
     * getScope is not called here; it runs when workerScope is first read.
     */
    private val scope = storageManager.createLazyValue(ScopeSupplier(getScope))

    override val workerScope: HasTags
        get() = scope()

    private class ScopeSupplier(private val getScope: () -> HasTags) : Function0<HasTags> {
        override fun invoke(): HasTags {
            val scope = getScope()
            // Unwrap a delegating scope to the scope it delegates to
            return if (scope is DelegatingMemberScope) scope.actualScope else scope
        }
    }
}
