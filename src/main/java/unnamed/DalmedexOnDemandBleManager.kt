/*
 * Opens entrance and exit gates for one device, using a scan manager for Bluetooth and a
 * repository for network calls. Each request finds a priority device for the direction, attaches
 * the next access code and the open command, then picks Bluetooth, the network, or both raced
 * together by the session's device type. Any result other than Success is sent back to the scan
 * manager as an event. After every attempt the integration tokens are reloaded in the background.
 * The scan manager is reset and configured with this device's site in init, before any gate call.
 */
package unnamed

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexDeviceInfo
import com.ixlarix.ondemand.utils.BleStartScanException
import com.ixlarix.ondemand.utils.ScanDirection
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

internal class DalmedexOnDemandBleManager(
    private val deviceInfo: DalmedexDeviceInfo,
    private val onDemandRepository: OnDemandRepository
) : OnDemandBleManager() {
    private val dalmedexManager: ScanManager
    override suspend fun openEntranceGate(): AuthResult {
        return openGate(ScanDirection.ENTER)
    }

    override suspend fun openExitGate(entryId: Long): AuthResult {
        return openGate(ScanDirection.EXIT)
    }

    /**
     * A timeout maps to Failure and a scan that cannot start maps to Loading; any other exception
     * reaches the caller.
     */
    private suspend fun findPriorityDeviceAndOpenGate(action: ScanDirection): AuthResult {
        return try {
            val session = dalmedexManager.findPriorityDevice(action)
            // With no access code no command can be sent, so the attempt ends as Unknown before
            // any gate call.
            val sessionWithInitializedAccessCode = getAccessCode() ?: return AuthResult.Unknown
            session.accessCode = sessionWithInitializedAccessCode
            session.command = GateCommand.OPEN
            openGate(session)
        } catch (clientExc: TimeoutCancellationException) {
            AuthResult.Failure
        } catch (clientExc: BleStartScanException) {
            AuthResult.Loading
        }
    }

    private suspend fun getAccessCode(): Account2? {
        // With no devices known to the manager, tokens are loaded first so nextAccessCode has
        // something to return; it may still give null.
        if (dalmedexManager.deviceCount <= 0) {
            onDemandRepository.loadIntegrationTokens()
        }
        return dalmedexManager.nextAccessCode()
    }

    private suspend fun openGate(session: Session2): AuthResult {
        val result = when (session.deviceType) {
            DeviceType.BLUETOOTH -> dalmedexManager.openGateWithBluetooth(session)
            DeviceType.INTERNET -> openGateWithInternet(session)
            DeviceType.BLUETOOTH_AND_INTERNET -> openGateWithBoth(session)
            else -> {
                AuthResult.Unknown
            }
        }
        // Failure, Unknown and Loading results send an event; a Success sends none.
        if (result !is AuthResult.Success) {
            reportGateResult(dalmedexManager, session)
        }
        return result
    }

    private suspend fun openGate(action: ScanDirection): AuthResult {
        val result = findPriorityDeviceAndOpenGate(action)
        // fire-and-forget reload of integration tokens
        GlobalScope.launch {
            onDemandRepository.loadIntegrationTokens()
        }
        return result
    }

    private suspend fun openGateWithBoth(session: Session2): AuthResult = coroutineScope {
        val jobs = listOf(
            async { openGateWithInternet(session) },
            async { dalmedexManager.openGateWithBluetooth(session) }
        )
        // Both channels start at once; each finished job leaves the set so the next select waits
        // only on the pending one.
        val mutableJobs = jobs.toCollection(CopyOnWriteArraySet())
        val result = arrayListOf<AuthResult>()
        do {
            val hasSuccess = select<Boolean> {
                for (job in mutableJobs) {
                    job.onAwait { authResult ->
                        mutableJobs.remove(job)
                        result += authResult
                        // True repeats the loop, so it stops on the first Success or once both
                        // results are in; e.g. Bluetooth Unknown then network Success gives true,
                        // then false.
                        authResult !is AuthResult.Success && result.size != 2
                    }
                }
            }
        } while (hasSuccess)
        // coroutineScope still waits for any unfinished job before returning; a Success is
        // preferred, otherwise the last result to finish wins.
        result.firstOrNull { it is AuthResult.Success } ?: result.last()
    }

    private suspend fun openGateWithInternet(session: Session2): AuthResult {
        val response = onDemandRepository.openDalmedexGate(
            deviceInfo.siteId,
            session.device.id.toString(),
            session.accessCode.code,
        )
        // Network errors, server errors and an unauthorized reply all become Unknown.
        return when (response) {
            is NetworkResponse.NetworkError,
            is NetworkResponse.ServerError -> AuthResult.Unknown
            is NetworkResponse.Success -> {
                if (response.body.actionAuthorized) {
                    // The Success carries the session's access code and expiry under a fixed
                    // source label.
                    AuthResult.Success(
                        "ble_dalmedex",
                        session.accessCode.code,
                        session.accessCode.expiry
                    )
                } else {
                    AuthResult.Unknown
                }
            }
        }
    }

    private fun reportGateResult(dalmedexManager: ScanManager, session: Session2) {
        dalmedexManager.sendEvent(GateEvent(listOf(session.accessCode)))
    }

    init {
        // Get the manager, reset it, then configure it with one lane built from deviceInfo, in
        // that order.
        dalmedexManager = ScanManager.getInstance()
        resetDalmedexManager(dalmedexManager)
        val dalmedexConfig = DalmedexConfig()
        dalmedexConfig.laneInfo = listOf(deviceInfo.toSiteInfo())
        dalmedexManager.configure(dalmedexConfig)
    }
}
