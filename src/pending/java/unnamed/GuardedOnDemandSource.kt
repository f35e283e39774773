package unnamed

internal class GuardedOnDemandSource(
    private val delegate: OnDemandSource,
    private val onDemandRepository: OnDemandRepository
) : OnDemandSource() {
    override suspend fun fetchString() = delegate.fetchString()

    /**
     * Bluetooth is checked before location permission, so with both missing the result is Idle.
     * The delegate is queried only when both pass.
     */
    override suspend fun fetchStatus(): AuthResult = when {
        !onDemandRepository.isBluetoothEnabled -> AuthResult.Idle
        !onDemandRepository.hasLocationPermission -> AuthResult.Cancelled
        else -> delegate.fetchStatus()
    }

    /**
     * Same checks, in the same order, as fetchStatus.
     */
    override suspend fun awaitStatus(timeoutMillis: Long): AuthResult = when {
        !onDemandRepository.isBluetoothEnabled -> AuthResult.Idle
        !onDemandRepository.hasLocationPermission -> AuthResult.Cancelled
        else -> delegate.awaitStatus(timeoutMillis)
    }
}
