/*
 * Links the BLE integration tokens of the Arrive SDK extension to a local ScanManager and to a
 * ticket store of gate payloads. Loaded integration tokens are pushed into the ScanManager after
 * it has been emptied; if none come back, the manager is only emptied. A gate opening is saved as
 * an unsent VendPayloadEntity and a background worker is enqueued. sendAllBlePayloads then submits
 * each stored ticket to the account service and marks it notified on success. The vend token also
 * decides how a stored gate payload is looked up.
 */
package unnamed

import android.Manifest.permission
import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.account.AccountService
import com.ixlarix.android.sdk.ble.ArriveBleExtension
import com.ixlarix.android.sdk.ble.integration.IntegrationType
import com.ixlarix.android.sdk.common.integration.Integration
import com.ixlarix.ondemand.internal.SendBleGatePayloadsWorker
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * The default bleExtension throws NoSuchElementException at construction if no ArriveBleExtension
 * is configured, because first with a predicate throws when nothing matches.
 */
internal class OnDemandRepository(
    private val application: Application,
    private val accountService: AccountService,
    private val vendPayloadsDao: TicketStore,
    private val dalmedexManager: ScanManager = ScanManager.getInstance(),
    private val bleExtension: ArriveBleExtension =
        Arrive.configuration.extensions.first { it is ArriveBleExtension } as ArriveBleExtension,
) {

    internal suspend fun fetchVendBleToken(arriveAccountId: Long? = null) =
        bleExtension.integrationTokenManager.getVendBleToken(arriveAccountId)

    internal suspend fun fetchFlashBleToken(arriveAccountId: Long? = null) =
        bleExtension.integrationTokenManager.getFlashBleToken(arriveAccountId)

    internal suspend fun fetchSodToken(sod: String): String =
        bleExtension.integrationTokenManager.getSodIntegrationToken(sod)

    internal fun hasLocationPermission(): Boolean {
        // Before Android M, location permission is granted at install time, so only newer versions
        // need the runtime check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                application.checkSelfPermission(permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
    }

    @SuppressLint("MissingPermission")
    internal fun isBluetoothEnabled(): Boolean {
        // getDefaultAdapter returns null on a device without Bluetooth, and that case is reported
        // as disabled.
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
    }

    // Empties the global ScanManager first so that only the tokens passed here remain. Tokens come
    // only from the first integration whose type string equals BLE_DALMEDEX, and each token is
    // synced in its own one-account batch. If no such integration exists or it has no tokens, the
    // manager is left empty.
    private fun syncBleTokens(integrations: List<Integration>) {
        val manager = ScanManager.getInstance()
        drainDalmedex(manager)

        integrations
            .firstOrNull { it.integrationType == IntegrationType.BLE_DALMEDEX.toString() }
            ?.getTokens()?.forEach { token ->
                val account = Account().apply {
                    this.token = token.token
                    // A malformed expiresAt makes the parse throw; the exception leaves this
                    // method and stops syncing the remaining tokens.
                    expirationDate = formatExpiresAt(token.expiresAt)
                }
                manager.syncTokens(AccountBatch(listOf(account)))
            }
    }

    internal suspend fun loadIntegrationTokens() {
        val integrations = bleExtension.integrationTokenManager.loadIntegrationTokens()
        // An empty result clears the scanner rather than keeping the tokens synced earlier.
        if (integrations.isNotEmpty()) {
            syncBleTokens(integrations)
        } else {
            clearDalmedex()
        }
    }

    internal suspend fun getVendGateEntryPayload(arriveAccountId: Long, gateCode: String) =
        fetchVendBleToken(arriveAccountId)?.token.let { token ->
            if (token != null) {
                vendPayloadsDao.findTicketByPair(token, gateCode)
            } else {
                vendPayloadsDao.findTicket(gateCode)
            }
        }

    internal suspend fun openDalmedexGate(
        vendToken: String,
        garageId: String,
        lane: String,
    ) = accountService.openDalmedexGate(vendToken, garageId, lane)

    private fun drainDalmedex(dalmedex: ScanManager) {
        try {
            // The count is read once and removeOne is called that many times; any exception ends
            // the drain silently, possibly with entries left.
            val size = dalmedex.count()
            for (i in 0 until size) {
                dalmedex.removeOne()
            }
        } catch (error: Exception) {
            // Draining is best effort; failures are ignored.
        }
    }

    internal suspend fun addVendGateOpened(
        token: String,
        expiration: String,
        garageId: String,
        lane: String,
        gateCode: String,
        isEntry: Boolean,
    ) {
        // Stored with hasNotifiedApi false, so the ticket counts as unreported until
        // sendVendPayload gets a success.
        val entity = VendPayloadEntity(
            token = token,
            tokenExpiration = expiration,
            garageId = garageId,
            laneNumber = lane,
            payload = gateCode,
            isEntry = isEntry,
            hasNotifiedApi = false,
        )
        vendPayloadsDao.saveTicket(entity)
        // The worker is enqueued only after saving, so the ticket is already stored when the work
        // is queued.
        SendBleGatePayloadsWorker.enqueue(application)
    }

    private suspend fun sendVendPayload(ticket: VendPayloadEntity) {
        // isEntry selects the entry or the exit endpoint; both receive the same garage, lane and
        // payload fields.
        val response =
            if (!ticket.isEntry) accountService.submitBleVendExitPayload(
                garageId = ticket.garageId,
                laneNumber = ticket.laneNumber,
                exitPayload = ticket.payload,
            ) else {
                accountService.submitBleVendEntryPayload(
                    garageId = ticket.garageId,
                    laneNumber = ticket.laneNumber,
                    entryPayload = ticket.payload,
                )
            }

        // Only a Success response marks the ticket notified; any other response leaves the stored
        // ticket unchanged, and nothing is thrown here.
        if (response is NetworkResponse.Success) {
            vendPayloadsDao.saveTicket(
                ticket.copy(hasNotifiedApi = true)
            )
        }
    }

    // Submits every listed ticket one after another, then visits the ticket ids that have exactly
    // two tickets. Returns true only when the store lists no tickets afterwards.
    internal suspend fun sendAllBlePayloads(): Boolean {
        vendPayloadsDao.listTickets().forEach { ticket ->
            sendVendPayload(ticket)
        }
        vendPayloadsDao.listTicketIds().forEach { id ->
            if (vendPayloadsDao.countTicketsFor(id) == 2) {
                // Full exit-entry pair
                vendPayloadsDao.loadTicketDetails(id)
            }
        }
        return vendPayloadsDao.listTickets().isEmpty()
    }

    internal fun clearDalmedex() {
        drainDalmedex(dalmedexManager)
    }

    private fun formatExpiresAt(expiresAt: String): String {
        // The input is parsed with the pattern formatter, shifted to UTC, then printed with the
        // print formatter, so the output is in UTC whatever offset the input carried.
        val dt = DateTime.parse(expiresAt, getPatternFormatter())
            .withZone(DateTimeZone.UTC)
        val fmt = getPrintFormatter()
        return fmt.print(dt)
    }
}
