package unnamed

import com.ixlarix.android.sdk.ble.integration.IntegrationToken
import com.ixlarix.ondemand.utils.ScanDirection

/**
 * A Flash on-demand location's gates: a transient check-in at the entrance and check-out at the exit
 * over Bluetooth (FlashGateWrapper), with the parker's Flash token as the transaction; the same
 * token is what the gate's reader scans from the screen instead.
 */
internal class FlashOnDemandBleManager(
    private val onDemandRepository: OnDemandRepository,
) : OnDemandBleManager() {

    override suspend fun getEntranceGateToken(): String? = onDemandRepository.fetchFlashBleToken()?.token

    override suspend fun openEntranceGate(): AuthResult = openGate(ScanDirection.ENTER, onDemandRepository.fetchFlashBleToken())

    override suspend fun openExitGate(entryId: Long): AuthResult = openGate(ScanDirection.EXIT, onDemandRepository.fetchFlashBleToken(entryId))

    private suspend fun openGate(direction: ScanDirection, token: IntegrationToken?): AuthResult {
        token ?: return AuthResult.Unknown
        val gate = FlashGateProvider.provideFlashGateWrapper()
        return try {
            gate.openGate(direction, token.token, token.expiration)
        } finally {
            gate.shutdown()
        }
    }
}
