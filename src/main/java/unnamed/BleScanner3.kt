/*
 * Decides which cached lanes the device is at by comparing averaged beacon signal strengths with
 * each lane's per-beacon ranges. startLaneScan clears shared state and checks Bluetooth
 * availability. It then starts two main-thread timers, a periodic matcher and a one-shot timeout,
 * before startScan feeds RSSI samples into the shared scanResults map from two sources, a packet
 * socket and the location helper's scanner. Every success, timeout or source failure goes through
 * stopScan, which cancels both timers and both sources, and then reaches the listener as a Kotlin
 * Result.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import com.polidea.rxandroidble2.scan.ScanResult
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.Pair
import kotlin.Result
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.belrirel.sdk.cache.models.BeaconRange
import io.belrirel.sdk.cache.models.Lane
import io.belrirel.sdk.exception.ble.BleScanException
import io.belrirel.sdk.exception.lane.BluetoothUnavailableLaneException
import io.belrirel.sdk.exception.lane.LaneException
import io.belrirel.sdk.exception.lane.TimeOutLaneException
import java.util.Locale
import java.util.concurrent.TimeUnit

class BleScanner3(context: Context) {
    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * Fixed at construction: true only when the device declares BLE support and a default adapter
     * exists. Whether Bluetooth is enabled is read fresh on each call through isBluetoothEnabled.
     */
    private val bleSupported: Boolean = context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && bluetoothAdapter != null
    private val isBluetoothEnabled: Boolean get() = bluetoothAdapter?.isEnabled ?: false
    /**
     * Holds the matcher interval and the timeout timer, so clearing it cancels both.
     */
    private val disposables = CompositeDisposable()
    /**
     * Socket scan handle; while it is non-null, startScan does not open a second socket scan.
     */
    private var scanJob: Stoppable? = null

    /**
     * RSSI samples per beacon key, collected between matcher ticks and averaged on each tick.
     * Packet samples are keyed by device id and scanner samples by device name, so scanner devices
     * without a name all share one key.
     */
    private val scanResults = hashMapOf<String, MutableList<Int>>()
    /**
     * Holds the first ScanResult seen for each device name; these are returned with a successful
     * match.
     */
    private val devices = hashMapOf<String, ScanResult>()

    private fun startScan(
        durationMs: Long,
        rssiEnabled: Boolean,
        cb: (Result<Pair<Set<String>, Set<ScanResult>>>) -> Unit,
    ) {
        if (scanJob == null) {
            scanJob = VendSdk.ticketHelper?.getSocket()?.combine()?.onPacket { scanInfo: Packet ->
                scanResults[scanInfo.deviceId] = (scanResults[scanInfo.deviceId] ?: mutableListOf()).apply {
                    add(scanInfo.rssi)
                }

            }?.onError { err: Throwable ->
                stopScan(rssiEnabled)
                // A socket error is reported as "Too many attempts" when its message contains
                // "status=6", or contains both "status" and "6" anywhere, ignoring case. Any other
                // error is passed through unchanged.
                if (err.message?.contains("status=6", true) == true || err.message?.contains("status",
                        true) == true && err?.message?.contains("6", true) == true
                ) {
                    cb(Result.failure(BleScanException("Too many attempts")))
                } else {
                    cb(Result.failure(err))
                }
            }?.start()
        }
        // The location helper's scan starts even when the socket scan was already running. A
        // failure from this scanner also stops both sources and the timers before it is reported.
        VendSdk.locationHelper?.startScan(durationMs, rssiEnabled, object : BleScanner2.ScanListener {
            override fun onScanFailed(exception: BleScanException) {
                stopScan(rssiEnabled)
                cb(Result.failure(exception))
            }

            override fun onScanResult(result: ScanResult) {

                scanResults[result.bleDevice.name ?: ""] =
                    (scanResults[result.bleDevice.name ?: ""]
                        ?: mutableListOf()).apply {
                        add(result.rssi)
                    }

                // Only the first result for each name is kept, so later results with the same name
                // add RSSI samples but never replace the stored device.
                if (devices[result.bleDevice.name ?: ""] == null) {
                    devices[result.bleDevice.name ?: ""] = result
                }
            }
        })
    }

    /**
     * Returns the first failing check, testing BLE support before enabled state, or null when
     * scanning can go ahead.
     */
    private fun checkAvailability(): LaneException? =
        if (!bleSupported) BluetoothUnavailableLaneException("BLE is not supporting on your device")
        else if (!isBluetoothEnabled) BluetoothUnavailableLaneException("Bluetooth is not enabled")
        else null

    fun startLaneScan(
        scanDuration: Long,
        timeout: Long,
        cachedLaneInfo: Map<String, Lane>,
        entry: Boolean,
        listener: (Result<Pair<Set<String>, Set<ScanResult>>>) -> Unit,
    ) {
        // Clearing here keeps samples and timers from an earlier scan out of this one. An
        // unavailable adapter is reported before any timer starts.
        scanResults.clear()
        devices.clear()
        disposables.clear()
        checkAvailability()?.let {
            listener(Result.failure(it))
            return
        }


        // On every tick, match the averaged RSSI per beacon against each lane's beacon ranges
        Flowable.interval(scanDuration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Each key's samples are averaged and truncated to Int, for example [-60, -70,
                // -65] gives -65.
                var results: Map<String, Int?>? = scanResults.map {
                    it.key to it.value.average().toInt()
                }.toMap()

                val containtLane = LinkedHashSet<String>()
                cachedLaneInfo.forEach {
                    println("Result")
                    println(scanResults)

                    // c counts the beacons whose average lies inside this lane's range for that
                    // key, with both ends inclusive. Keys are compared in lowercase, and a missing
                    // min, max or average counts as 0.
                    var c: Int = 0
                    results?.forEach { rsss ->

                        fun needValue(): Int? {
                            var needvalue: BeaconRange? = null

                            (it.value.ranges)?.let { range ->
                                val valsLow = range.mapKeys { it.key.lowercase(Locale.getDefault()) }
                                valsLow?.let {
                                    needvalue = valsLow[rsss.key.lowercase(Locale.getDefault())]

                                }
                            }

                            return if(needvalue == null)0 else {
                                println("${rsss} ${(needvalue as BeaconRange).min} ${(needvalue as BeaconRange).max}")
                                if ((needvalue as BeaconRange).min ?: 0 <= rsss.value ?: 0 && (needvalue as BeaconRange).max ?: 0 >= rsss.value ?: 0) 1 else 0


                            }

                        }
                        c = c + (if  (needValue() == 1) 1 else 0)

                    }
                    // A lane matches when c equals its range count and its entry flag equals
                    // entry. Example: ranges A -70..-50 and B -80..-60 with averages A=-55 and
                    // B=-65 give c=2, which is a match. Beacons outside the ranges add nothing,
                    // and a lane with no ranges matches on the entry flag alone.
                    if (c == (it.value.ranges?.size ?: 0) && it.value.isEntry == entry) containtLane.add(it.key)
                }
                if (containtLane.isNotEmpty()) {

                    // Stops the timers and both sources before reporting, so the timeout cannot
                    // fire after a success.
                    stopScan(false)
                    listener(
                        Result.success(
                            containtLane to devices.values.toSet()
                        )
                    )
                } else {
                    // No lane matched, so this window's samples are dropped and the next tick
                    // averages only new readings.
                    scanResults.clear()
                    devices.clear()
                }
            }.addTo(disposables)


        // Fires once after timeout ms, unless a match or a failure has cleared disposables first.
        Flowable.interval(timeout, TimeUnit.MILLISECONDS).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
                stopScan(false)
                listener(Result.failure(TimeOutLaneException()))

            }.addTo(disposables)


        // The sources start only after both timers are registered, and the timeout value also
        // serves as the scan duration.
        startScan(timeout, false, listener)
    }

    /**
     * Cancels both timers and stops the location helper's scan and the socket scan. It then clears
     * the handle so a later startScan can open a new socket scan.
     */
    fun stopScan(rssiEnabled: Boolean) {
        disposables.clear()
        VendSdk.locationHelper?.stopScan(rssiEnabled)
        if (scanJob != null) {
            println("STOPPED SCAN")
        }
        scanJob?.stop()
        scanJob = null
    }
}
