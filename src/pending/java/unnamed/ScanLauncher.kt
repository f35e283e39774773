/*
 * Fluent builder for a packet scan: the power-mode and handler setters record state and return the
 * concrete launcher type, and start hands that state, the converted settings and the handlers to
 * the scanner. Start reads the fields at call time, so configure first.
 */
package unnamed

import java.util.concurrent.TimeUnit

internal abstract class ScanLauncher<SETTINGS_TYPE, PACKET_TYPE, LAUNCHER : ScanLauncher<SETTINGS_TYPE, PACKET_TYPE, LAUNCHER>>(
    scanUseCase: PacketScanner<in SETTINGS_TYPE, out PACKET_TYPE>
) : SocketProvider.PacketSocket<PACKET_TYPE> {

    /**
     * The unchecked cast drops the in/out variance so the scanner can be called with both the
     * settings and packet types.
     */
    private val scanUseCase = scanUseCase as PacketScanner<SETTINGS_TYPE, PACKET_TYPE>
    private var packetHandler: (PACKET_TYPE) -> Unit = {}
    private var errorHandler: (Throwable) -> Unit = {}

    /**
     * Subclasses supply how the configured launcher becomes scan settings; start applies it to
     * this instance.
     */
    abstract val settingsConverter: (LAUNCHER) -> SETTINGS_TYPE

    private var scanMode = ScanSettings2.PowerMode.BALANCED
    fun getScanMode(): ScanSettings2.PowerMode {
        return scanMode
    }

    private var timeout = 0L
    private var timeUnit = TimeUnit.SECONDS

    override fun lowPower(): LAUNCHER {
        scanMode = ScanSettings2.PowerMode.LOW_POWER
        return this as LAUNCHER
    }

    override fun lowLatency(): LAUNCHER {
        scanMode = ScanSettings2.PowerMode.LOW_LATENCY
        return this as LAUNCHER
    }

    override fun onPacket(onPacketFound: (PACKET_TYPE) -> Unit): LAUNCHER {
        packetHandler = onPacketFound
        return this as LAUNCHER
    }

    override fun onError(onErrorOccurred: (Throwable) -> Unit): LAUNCHER {
        errorHandler = onErrorOccurred
        return this as LAUNCHER
    }

    override fun start(): ScanHandle {
        return scanUseCase.scan(
            timeout,
            timeUnit,
            settingsConverter.invoke(this as LAUNCHER),
            packetHandler,
            errorHandler
        )
    }
}
