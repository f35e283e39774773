package unnamed

import android.os.Handler

/**
 * A singleton, so callbacks and the last interaction live as long as the process; passing null
 * clears a callback.
 */
object BeaconScanListener : ErrorReporter {

    private var onScanError : (() -> Unit)? = null

    private var onInteraction : ((Interaction) -> Unit)? = null

    private var onDeviceInteraction : ((DeviceInteraction) -> Unit)? = null

    /**
     * Kept so that a device interaction callback registered later receives the most recent
     * interaction at once.
     */
    private var lastInteraction : DeviceInteraction? = null

    fun setOnScanError(callback: (() -> Unit)?) {
        onScanError = callback
    }

    fun setOnInteraction(callback: ((Interaction) -> Unit)?) {
        onInteraction = callback
    }

    fun setOnDeviceInteraction(callback: ((DeviceInteraction) -> Unit)?) {
        onDeviceInteraction = callback
        // Replays the last interaction to the newly set callback immediately.
        if (lastInteraction != null) {
            callback?.invoke(lastInteraction!!)
        }
    }

    private var restartCount = 0

    /**
     * Handler() binds to the looper of the thread that first initialises this object.
     */
    private val handler: Handler = Handler()

    private fun restartScan() {
        ScanManager.getInstance().stopScanning()
        ScanManager.getInstance().startScanning()
    }

    /**
     * Invokes the scan error callback for registration and internal scan failures.
     *
     * @param exception The reported error
     */
    override fun onScanError(exception: Exception) {
        // Only these two messages reach the callback; every other error is ignored.
        if (exception.message == "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED" ||
            exception.message == "SCAN_FAILED_INTERNAL_ERROR") {
            onScanError?.invoke()
        }
    }

    override fun onProgress(progress: Int) {
    }

    override fun onDevicesDiscovered(devices: List<String>) {

    }

    /**
     * Forwards the interaction to the interaction callback.
     *
     * @param interaction The details of the interaction with the beacon
     */
    override fun onInteraction(interaction: Interaction) {
        onInteraction?.invoke(interaction)
    }

    /**
     * Remembers the first interaction and forwards it to the device interaction callback.
     *
     * @param interactions The details of the interactions with the beacons
     */
    override fun onDeviceInteractions(interactions: List<DeviceInteraction>) {
        lastInteraction = interactions.firstOrNull()
        lastInteraction?.let {
            onDeviceInteraction?.invoke(it)
        }
    }

    /**
     * Cancels the pending scan restart once several reports with more than one group arrived.
     *
     * @param groups The location groups
     */
    override fun onDeviceGroups(groups: List<DeviceGroup>) {
        if (groups.size > 1) {
            // Post-increment: after SCANNING the first two multi-group reports pass (counts 0 and
            // 1), and the third and later ones cancel.
            if (restartCount++ > 1) {
                // A null token removes every pending post on this handler, not only the restart.
                handler.removeCallbacksAndMessages(null)
            }
        }
    }

    /**
     * Schedules a scan restart while scanning and cancels it for any other status.
     *
     * @param status The scan status after the change
     */
    override fun onStatusChanged(status: ScanStatus) {
        when (status) {
            ScanStatus.SCANNING -> {
                // Each SCANNING status resets the count and schedules one restart after 6 * 1_000
                // = 6000 ms.
                restartCount = 0
                handler.postDelayed({ restartScan() }, 6 * 1_000)
            }

            else -> handler.removeCallbacksAndMessages(null)
        }
    }
}
