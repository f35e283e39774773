/*
 * Runs gate entry, gate exit and lane detection for a garage, each starting from lane data looked
 * up in the cache by garage ID. Lane detection accepts a scan only when exactly one lane matched,
 * and can return the scan result for that lane's gateway for use as serviceMapper in enterGate or
 * exitGate. Entry and exit build a connection processor from the cached gateway ID and public key.
 * pair() then reduces the GatewayConnection state stream to one payload, retrying on some errors.
 * Scanner, subscription and connection belong to the instance and are torn down together by
 * release(), which the scan and pairing callbacks call when they finish.
 */
package io.belrirel.sdk.sessions

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.belrirel.sdk.cache.Cache
import io.belrirel.sdk.exception.cache.CacheMissingException
import io.belrirel.sdk.exception.gate.ConnectionGateException
import io.belrirel.sdk.exception.gate.GateException
import io.belrirel.sdk.exception.lane.LaneException
import io.belrirel.sdk.exception.lane.MultipleDetectedLaneException
import io.belrirel.sdk.exception.lane.TimeOutLaneException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import com.polidea.rxandroidble2.scan.ScanResult
import unnamed.BleScanner3
import unnamed.VendSdk
import unnamed.applyObservableSchedulers
import unnamed.toPublicKey

/**
 * Cache is the only source of lane data here; every gate and lane operation first looks up the
 * garage's stored info in it.
 */
class Sessions internal constructor(val context: Context,
               private val cache: Cache,
               private val disableNetworking: Boolean = false) {
    /**
     * One scanner per instance; release() stops it, so a finished pairing also stops a running
     * scan.
     */
    private val laneScanner = BleScanner3(context)

    /**
     * Holds the active pairing subscription; release() clears it, which cancels a pairing still in
     * flight.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Connection of the current pairing attempt, null when none is running; pair() replaces it and
     * release() frees it.
     */
    private var pairingFlow: GatewayConnection? = null
    /**
     * Counts retries after an error whose message contains 133; shared by all pairings on this
     * instance and reset only by enterGate and exitGate.
     */
    private var tryCounter = 0

    fun enterGate(
        userID: String,
        garageID: String,
        entryToken: String,
        laneNumber: String,
        timeout: Long = 30000,
        serviceMapper: ScanResult? = null,
        listener: (Result<ByteArray>) -> Unit
    ) {
        // Reset before the lookup so this entry gets the full retry allowance.
        tryCounter = 0
        // A garage with no cached info, or no entry for laneNumber, ends with
        // CacheMissingException and no connection attempt.
        cache.findPayload(garageID) { storedInfo ->
            val laneInfo = storedInfo?.laneInfo?.get(laneNumber)
                ?: return@findPayload listener(Result.failure(CacheMissingException()))

            // Fails with GateException when the lane has no key or toPublicKey gives null; a
            // missing gateway ID is passed on as an empty string.
            val gatewayPublicKey = laneInfo.gatewayPublicKey
                ?.toPublicKey()
                ?: return@findPayload listener(Result.failure(GateException("could not load gateway public key")))
            val connectionProcessor = EntryConnectionProcessor(userID,
                entryToken,
                laneInfo.gatewayID ?: "",
                gatewayPublicKey,
                serviceMapper)
            // The caller is told first; the same payload is then passed to
            // VendSdk.api.startSession with the garage and lane.
            pair(connectionProcessor, timeout) { result ->
                if (result.isSuccess) {
                    result.getOrNull()?.let {
                        listener(Result.success(it))
                        VendSdk.api.startSession(garageID, laneNumber, it)
                    } ?: listener(Result.failure(GateException("Payload is null")))
                } else {
                    // Errors from pair(), such as ConnectionGateException on timeout, reach the
                    // caller unchanged.
                    listener(Result.failure(result.exceptionOrNull() ?: GateException("UNKNOWN")))
                }
            }
        }
    }

    fun exitGate(
        garageID: String,
        laneNumber: String,
        entryLaneNumber: String,
        entryPayload: ByteArray,
        timeout: Long = 30000,
        serviceMapper: ScanResult? = null,
        listener: (Result<ByteArray>) -> Unit
    ) {
        // Same lookup and key checks as enterGate; the entry lane and payload from the earlier
        // entry go to the exit processor.
        tryCounter = 0
        cache.findPayload(garageID) { storedInfo ->
            val laneInfo = storedInfo?.laneInfo?.get(laneNumber)
                ?: return@findPayload listener(Result.failure(CacheMissingException()))

            val gatewayPublicKey = laneInfo.gatewayPublicKey
                ?.toPublicKey()
                ?: return@findPayload listener(Result.failure(GateException("could not load gateway public key")))
            val connectionProcessor = ExitConnectionProcessor(laneInfo.gatewayID ?: "",
                gatewayPublicKey,
                entryLaneNumber,
                entryPayload,
                serviceMapper)
            pair(connectionProcessor, timeout) { result ->
                if (result.isSuccess) {
                    result.getOrNull()?.let {
                        listener(Result.success(it))
                        // Reported through completeSession only after the caller's listener has
                        // run.
                        VendSdk.api.completeSession(garageID, laneNumber, it)
                    } ?: listener(Result.failure(GateException("Payload is null")))
                } else {
                    listener(Result.failure(result.exceptionOrNull() ?: GateException("UNKNOWN")))
                }
            }
        }
    }

    fun identifyLane(
        garageID: String,
        scanAll: Boolean,
        scanDelay: Long = 1500,
        timeout: Long = 15000,
        listener: (Result<String>) -> Unit
    ) {
        // Wraps identifyLaneWithDevice and drops the scan result, giving an empty string if the
        // lane is null.
        identifyLaneWithDevice(garageID, scanAll, scanDelay, timeout) { response ->
            if (response.isSuccess) {
                // Forces an immediate scanner stop even when the inner call released with
                // immediate false because no gateway device matched.
                release()
                listener(Result.success(response.getOrNull()?.first ?: ""))
            } else {
                listener.invoke(
                    Result.failure(
                        response.exceptionOrNull() ?: LaneException("UNKNOWN")
                    )
                )
            }
        }
    }

    fun identifyLaneWithDevice(
        garageID: String,
        scanAll: Boolean,
        scanDelay: Long = 1500,
        timeout: Long = 15000,
        listener: (Result<Pair<String, ScanResult?>>) -> Unit
    ) {
        // Fails with CacheMissingException when the garage has no cached lane map.
        cache.findPayload(garageID) { storedInfo ->
            val laneInfo = storedInfo?.laneInfo
                ?: return@findPayload listener(Result.failure(CacheMissingException()))

            laneScanner.startLaneScan(scanDelay, timeout, laneInfo, scanAll) { response ->
                if (response.isSuccess) {
                    // Missing parts of a successful scan result count as empty sets, so they fall
                    // into the TimeOutLaneException case.
                    val matchedLanes = response.getOrNull()?.first ?: emptySet()
                    val authorizedServiceMapper = response.getOrNull()?.second ?: emptySet()
                    when {
                        matchedLanes.isEmpty() -> {
                            release()
                            listener(Result.failure(TimeOutLaneException()))
                        }

                        // Several matched lanes give MultipleDetectedLaneException instead of
                        // picking one.
                        matchedLanes.size > 1 -> {
                            release()
                            listener(Result.failure(MultipleDetectedLaneException()))
                        }

                        else -> {
                            val lane = matchedLanes.first()
                            val laneData = laneInfo[lane]
                            // Picks the scan result whose device name equals the lane's gateway
                            // ID; e.g. lane "3" with gatewayID "GW1" matches a device named "GW1",
                            // otherwise null.
                            val serviceMapper = authorizedServiceMapper.find { it.bleDevice.name == laneData?.gatewayID }
                            // Stops the scanner immediately only when a matching device was found;
                            // otherwise false is passed on to stopScan.
                            release(serviceMapper != null)
                            listener(Result.success(Pair(lane, serviceMapper)))
                        }
                    }
                } else {
                    // Here the listener runs before release(), unlike the other branches.
                    response.exceptionOrNull()?.printStackTrace()
                    listener(
                        Result.failure(
                            response.exceptionOrNull() ?: LaneException("UNKNOWN")
                        )
                    )
                    release()
                }
            }
        }
    }

    /**
     * Shared by enterGate and exitGate; each call replaces pairingFlow and adds its subscription
     * to compositeDisposable.
     */
    internal fun pair(
        connectionProcessor: ConnectionProcessor,
        timeout: Long,
        listener: (Result<ByteArray>) -> Unit
    ) {
        pairingFlow = GatewayConnection(connectionProcessor)

        // The timeout runs until the first non-empty payload; with the default 30000 ms, no
        // SUCCEEDED state carrying a payload within 30 s ends in TimeoutException. take(1)
        // completes the stream after that payload.
        pairingFlow?.pair()
            // Keep only the first non-empty payload of a successful connection.
            ?.map(BleStateMapper)
            ?.filter(NonEmptyPredicate)
            ?.take(1)
            ?.timeout(timeout, TimeUnit.MILLISECONDS)
            ?.applyObservableSchedulers()
            ?.subscribe({ payload ->
                release()
                // release() has already run, so connection and scanner are stopped when the
                // listener sees the payload.
                listener(Result.success(payload))
            }, { error ->
                release()
                // release() above also runs before a retry, so the retried pair() starts with a
                // new GatewayConnection. Retries happen while tryCounter is 0 to 4: at most five
                // retries, six attempts, each with its own full timeout.
                if (error is TimeoutException) {
                    listener.invoke(Result.failure(ConnectionGateException("Timeout error")))
                } else if (error.message?.contains("133") == true && tryCounter < 5) {
                    // Retry the pairing a limited number of times on error 133.
                    tryCounter++
                    pair(connectionProcessor, timeout, listener)
                } else {
                    // Other errors, and a 133 error once tryCounter reaches 5, go to the caller
                    // unchanged.
                    listener.invoke(Result.failure(error))
                }
            })
            ?.addTo(compositeDisposable)
    }

    /**
     * immediate only goes to stopScan; the subscription and connection are torn down either way.
     */
    fun release(immediate: Boolean = true) {
        laneScanner.stopScan(immediate)
        // clear() disposes the subscriptions but keeps the container usable for the next pair().
        compositeDisposable.clear()
        pairingFlow?.release()
        pairingFlow = null
    }

}
