/*
 * Wraps another OnDemandBleManager and checks repository state before each gate opening. With
 * Bluetooth off the call returns Idle, without location permission it returns Cancelled, and
 * otherwise the delegate runs. Token fetching goes straight to the delegate with no checks.
 */
package unnamed

internal class GuardedOnDemandSource(
    private val delegate: OnDemandBleManager,
    private val onDemandRepository: OnDemandRepository
) : OnDemandBleManager() {
    override suspend fun getEntranceGateToken() = delegate.getEntranceGateToken()

    /**
     * Bluetooth is checked before permission, so Bluetooth off gives Idle even when permission is
     * also missing.
     */
    override suspend fun openEntranceGate(): AuthResult = when {
        !onDemandRepository.isBluetoothEnabled() -> AuthResult.Idle
        !onDemandRepository.hasLocationPermission() -> AuthResult.Cancelled
        else -> delegate.openEntranceGate()
    }

    override suspend fun openExitGate(entryId: Long): AuthResult = when {
        !onDemandRepository.isBluetoothEnabled() -> AuthResult.Idle
        !onDemandRepository.hasLocationPermission() -> AuthResult.Cancelled
        else -> delegate.openExitGate(entryId)
    }
}
